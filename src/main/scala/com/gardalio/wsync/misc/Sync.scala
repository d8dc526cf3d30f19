package com.gardalio.wsync.misc

import com.gardalio.wsync.core.Objs
import scala.collection.mutable
import com.dropbox.core.DbxWebAuthNoRedirect
import java.util.Locale
import com.dropbox.core.DbxAppInfo
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.DbxClient
import com.gardalio.wsync.core.SyncInfo
import com.gardalio.wsync.core.WebUtils
import java.net.URL
import java.net.InetAddress
import java.awt._
import javax.swing._

/**
 * Helper to manage sync
 */
object Sync {
	/**
	 * Maps all usernames to the auth tokens
	 */
	val userMap: mutable.HashMap[String, String] = mutable.HashMap()
	/**
	 * The currently selected user
	 */
	var activeUser: ActiveUser = _
	/**
	 * The currently active sync job
	 */
	var activeJob: SyncJob = _
	
	/**
	 * Retrieves the userdata from storage to use
	 */
	def loadUsers() {
		// Merges the stored entries into userMap. Entries already present are overwritten, not
		// cleared. Nothing changes when no data is stored.
		if(Objs.fileManager.canReadData("userData")) Objs.fileManager.readData("userData").StringDataMap.foreach(data => userMap(data._1) = data._2)
	}

	/**
	 * Saves the userdata
	 */
	def saveUserData() {
		val data = new Data("userData");
		userMap.foreach(user => data.setString(user._1, user._2));
		Objs.fileManager.writeData(data)
	}

	/**
	 * Set userdata for a certain user
	 */
	def setUserData(name: String, auth: String) {
		userMap(name) = auth
		saveUserData()
	}

	/**
	 * Remove the userdata for a certain user
	 */
	def removeUser(name: String) {
		userMap.remove(name)
		saveUserData()
	}

	/**
	 * Returns userdata of a certain user
	 */
	def getUserData(name: String): String = {
		// Throws for an unknown name, so check hasUser first.
		return userMap(name)
	}

	/**
	 * Checks whether a user has userdata
	 */
	def hasUser(name: String): Boolean = {
		return userMap.contains(name)
	}
	
	def ready:Boolean = activeUser != null && activeUser.isInitalized

	/**
	 * Switches the active user
	 */
	def switchUser(userName: String): ActiveUser = {
		// The new user is not linked, so ready is false until link is called.
		activeUser = new ActiveUser(userName)
		return activeUser
	}

	/**
	 * Checks the internet by resolving the dropbox host. If this works we assume a stable internet connection
	 */
	def checkInternet: Boolean = {
		// Any lookup failure counts as offline, and the result is also kept in Objs.internet.
		try {
			InetAddress.getByName("dropbox.com");
			Objs.internet = true
		}
		catch {
			case e: Exception =>
				Objs.internet = false
		}
		return Objs.internet
	}

	/**
	 * Starts a sync job with a certain user. If there is internet and the user is active or has userdata, the job is allowed; a user that is not active yet gets linked first.
	 */
	def startSyncJob(userName: String, job: SyncJob, stelth: Boolean) {
		// When a linked user is already active, the job runs for that user whatever userName is
		// given. If this check fails, allowed and stelth stay as the job already had them, yet the
		// job still becomes activeJob.
		if(checkInternet && (ready || hasUser(userName))) {
			if(!ready) switchUser(userName).link
			job.setAllowed(true);
			job.setStelth(stelth);
			job.setActiveUser(activeUser)
		}
		if(!job.getStelth) LoadFrame.setupLoadFrame
		
		activeJob = job
	}

	/**
	 * Finalizes the sync job
	 */
	def endSyncJob {
		activeJob.setAllowed(false);
		if(!activeJob.getStelth) LoadFrame.closeLoadFrame
	}
	
	/**
	 * preJob and postJob always run. Only job itself is skipped when the job is not allowed.
	 */
	def sync {
		if(activeJob != null) {
			activeJob.preJob
			if(activeJob.isAllowed) activeJob.job
			activeJob.postJob
		}
	}
	
	def syncWithStartEnd(userName: String, job: SyncJob, stelth: Boolean) {
		startSyncJob(userName, job, stelth)
		sync
		endSyncJob
	}
}

class ActiveUser(val userName: String) {
	val appInfo = new DbxAppInfo(SyncInfo.KEY, SyncInfo.SECRET)
	val config = new DbxRequestConfig("WorldSync-mcmod/", Locale.getDefault().toString())
	var client: DbxClient = _
	var webAuth: DbxWebAuthNoRedirect = _
	
	def getBoxName:String = client.getAccountInfo().displayName;
	/**
	 * getBoxName needs this to be true, since client stays null until link runs.
	 */
	def isInitalized:Boolean = client != null

	def asNew {
		webAuth = new DbxWebAuthNoRedirect(config, appInfo)
		val authorizeUrl = webAuth.start()
		WebUtils.openWebpage(new URL(authorizeUrl))
	}

	def link {
		client = new DbxClient(config, Sync.getUserData(userName))
	}

	/**
	 * webAuth is only set by asNew, so asNew must run first. Otherwise the failure is caught and
	 * null is returned. The token is saved before linking, so it stays stored even if getBoxName
	 * then fails.
	 */
	def initUser(auth: String): String = {
		try {
			val authFinish = webAuth.finish(auth)
			val accessToken = authFinish.accessToken
			Sync.setUserData(userName, accessToken)
			link
			return getBoxName

		}
		catch {
			case ex: Exception => return null
		}
	}
}

object LoadFrame {
	val guiFrame:JFrame = new JFrame("World Sync")
	val panel:LoadPanel = new LoadPanel();

	var initalized = false
	
	private def setup {
		// Stops closing while a job runs. closeLoadFrame turns closing back on.
		guiFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		panel.setOpaque(true)
		guiFrame.setContentPane(panel)
		guiFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		guiFrame.setResizable(false)
		// pack must come first so getWidth and getHeight hold the real size. On a 1920-wide screen
		// a 500-wide frame gets x = 710.
		guiFrame.pack()
		guiFrame.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - guiFrame.getWidth()) / 2, (Toolkit.getDefaultToolkit().getScreenSize().height -guiFrame.getHeight()) / 2);
        guiFrame.setVisible(true);
        initalized = true;
	}
	
	def setupLoadFrame {		
		resetAndShow
	}

	/**
	 * Allows closing again, then keeps the frame visible for 500 ms on the calling thread before
	 * hiding it.
	 */
	def closeLoadFrame {
		setHidable(true)
		Thread.sleep(500)
		guiFrame.setVisible(false)
	}
	
	def resetAndShow {
		// The first call runs setup, which shows the frame itself.
		if(initalized) {
			guiFrame.setVisible(true)
			setHidable(false)
		}
		else setup
		
		panel.taskOutput.setText("")
	}
	
	def updateTask(text:String) {
		panel.taskOutput.append(text+"\n");
		// Moving the caret to the end keeps the newest line in view.
		panel.taskOutput.setCaretPosition(panel.taskOutput.getDocument().getLength());
	}
	
	def setHidable(hide:Boolean) {
		if(hide) guiFrame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		else guiFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}
}

class LoadPanel extends JPanel(new BorderLayout) {
	val taskOutput = new JTextArea(10, 40);
	
	taskOutput.setMargin(new Insets(5,5,5,5));
    taskOutput.setEditable(false);
    taskOutput.setVisible(true);
	
	add(new JScrollPane(taskOutput), BorderLayout.CENTER);
	setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
}

object Outdated extends Enumeration {
	type Outdated = Value
	val OUTDATED_CLIENT, OUTDAED_SERVER, UPDATED = Value
}
