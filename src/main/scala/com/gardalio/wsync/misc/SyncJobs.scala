/*
 * Syncs local world save folders with a per-user folder on Dropbox. Each SyncJob subclass
 * implements job, and a run is preJob, job, postJob in that order; startSubJob runs a nested job
 * this way after copying the parent's user and flags, then returns the child's success. The
 * companion object holds the recursive upload and download helpers, which report progress through
 * LoadFrame. Jobs read and replace the shared WorldData.worldDataServer and worldDataClient
 * records, which JobSetupWorldData fills, and write them back through Objs.fileManager.
 */
package com.gardalio.wsync.misc

import java.io.File

import com.dropbox.core.{DbxClient, DbxEntry, DbxWriteMode}
import com.gardalio.wsync.core.{Dirs, Objs}
import com.gardalio.wsync.misc.Outdated.Outdated

import scala.collection.JavaConversions._
import scala.collection.mutable

/**
 * Base of every job; name only appears in the progress messages.
 */
abstract class SyncJob(name: String) {

  private var allowed = false
  /**
   * Starts false and is reset to false by preJob when allowed, so a job that never calls
   * setSuccess is reported as an error.
   */
  private var success = false
  /**
   * When true, preJob and postJob print nothing, though job bodies and the companion helpers still
   * call LoadFrame.updateTask.
   */
  private var stelth: Boolean = false
  private var activeUser: ActiveUser = null
  def setActiveUser(user: ActiveUser) = activeUser = user
  def getUser = activeUser

  def setAllowed(allowed: Boolean) = this.allowed = allowed
  def setStelth(stelth: Boolean) = this.stelth = stelth
  def getStelth = stelth
  def isAllowed = allowed
  def setSuccess(success: Boolean) = this.success = success
  
  /**
   * Only reports and resets success; it does not stop job from running, since startSubJob calls
   * job whatever allowed holds.
   */
  def preJob = {
    if(!stelth)
    	LoadFrame.updateTask("Starting Sync Job: "+name)
    if (allowed) {
      success = false
    } else if(!stelth) {
      LoadFrame.updateTask("Could not start Sync Job: "+name)
      LoadFrame.updateTask("Please check your internet connection and try again")
    }
  }

  def postJob = {
    if(!stelth){
      if(success) LoadFrame.updateTask("Successfuly finished Sync Job: "+name)
      else LoadFrame.updateTask("Error during Sync Job: "+name)
    }
  }
  
  def job: Unit
  /**
   * The child gets the same ActiveUser object, so both use one client and user name.
   */
  def startSubJob(job:SyncJob):Boolean={
    job.setActiveUser(getUser)
    job.setAllowed(isAllowed)
    job.setStelth(stelth)
    job.preJob
    job.job
    job.postJob
    job.success
  }
}

object SyncJob {

  /**
   * Mirrors folder into toFolder, with each subfolder going to toFolder/name; folder must be a
   * readable directory or listFiles yields nothing to iterate. An empty folder returns true.
   */
  def uploadFolder(folder: File, toFolder: String, client: DbxClient): Boolean = {
    var success: Boolean = true
    var flag = false
    folder.listFiles foreach { file =>
      if (file.isFile()) {
        LoadFrame.updateTask("Uploading file: "+file.getName)
        success = uploadFile(file, toFolder, client)
        LoadFrame.updateTask("File: "+file.getName+" uploaded!")
      } else {
        success = uploadFolder(file, toFolder + "/" + file.getName, client)
      }
      // success only holds the last item's result, so flag remembers any earlier failure: if file
      // A fails and file B then succeeds, success is true but flag makes the result false.
      if (!success) flag = true
    }
    if (flag) false else success
  }

  /**
   * Uploads into toFolder/name with force mode, overwriting any file already there. Returns false
   * without contacting the client when file is not a regular file.
   */
  def uploadFile(file: File, toFolder: String, client: DbxClient): Boolean = {
    import java.io.FileInputStream
    var inputStream: FileInputStream = null
    var success: Boolean = false

    if (file.isFile()) {
      // Opened outside the try, so an unreadable file throws out of the method instead of
      // returning false.
      inputStream = new FileInputStream(file)
      try {
        client.uploadFile(toFolder + "/" + file.getName, DbxWriteMode.force(), file.length, inputStream)
        success = true
      } catch {
        case e: Exception => {
          e.printStackTrace
          success = false
        }
      } finally {
        inputStream.close()
      }
    } else {
      success = false
    }
    success
  }

  /**
   * Local target of each entry is toFolder/fromFolder/name, so fromFolder is the remote-relative
   * path built up during recursion, and toFolder/fromFolder must already exist because mkdir
   * creates only one level.
   */
  def downloadFolder(folder: DbxEntry.WithChildren, fromFolder: String, toFolder: File, client: DbxClient): Boolean = {
    var success = true
    var flag = false
    folder.children foreach { child =>
      if (child.isFile()) {
        LoadFrame.updateTask("Downloading file: "+child.name)
        success = downloadFile(child, fromFolder, toFolder, client)
        LoadFrame.updateTask("File: "+child.name+" downloaded!")
      } else {
        new File(toFolder + "/" + fromFolder + "/" + child.name).mkdir()
        // Example: fromFolder "w" with child "region" creates toFolder/w/region and recurses with
        // "w/region", fetching that folder's children anew.
        success = downloadFolder(client.getMetadataWithChildren(child.path), fromFolder + "/" + child.name, toFolder, client)
      }
      if (!success) flag = true
    }
    if (flag) false else success
  }

  def downloadFile(file: DbxEntry, fromFolder: String, toFolder: File, client: DbxClient): Boolean = {
    downloadFile(file, toFolder + "/" + fromFolder + "/" + file.name, client)
  }

  /**
   * Writes the remote entry to the local path name; returns false for null or non-file entries.
   */
  def downloadFile(file: DbxEntry, name: String, client: DbxClient): Boolean = {
    import java.io.FileOutputStream

    var outputStream: FileOutputStream = null
    var success: Boolean = false

    // getMetadata gives null for a missing file.
    if (file != null && file.isFile()) {
      // Created before the download starts, so a failed getFile can leave an empty or partial
      // local file.
      outputStream = new FileOutputStream(name)
      try {
        // A null revision asks for the current version.
        client.getFile(file.path, null, outputStream)
        success = true
      } catch {
        case e: Exception => {
          e.printStackTrace
          success = false
        }
      } finally {
        outputStream.close()
      }
    } else {
      success = false
    }
    success
  }
  
  /**
   * Compares the local level.dat modification time with the millisecond value stored in the server
   * world's date file. A missing server entry means the server is behind; a missing local world
   * folder means the client is behind.
   */
  def getOutdated(worldServer: DbxEntry, worldClientFolder:File, client: DbxClient):Outdated ={
    import scala.io.Source

    if(worldServer == null)
      Outdated.OUTDAED_SERVER
    else if(new File(worldClientFolder, worldServer.name).exists()){
      // The four-argument overload resolves to worldClientFolder/worldName/date, the same path
      // read below.
      SyncJob.downloadFile(client.getMetadata(worldServer.path+"/date"), worldServer.name, worldClientFolder, client)
      val source = Source.fromFile(worldClientFolder+"/"+worldServer.name+"/date")
      val lines = source.mkString
      source.close()
      
      val lastModifiedClient = new File(worldClientFolder, worldServer.name+"/level.dat").lastModified()
      // The file must hold only digits; a trailing newline or other text makes toLong throw.
      val lastModifiedServer = lines.toLong
      
      // Example: client 1000, server 2000 gives OUTDATED_CLIENT; equal values give UPDATED.
      if(lastModifiedClient < lastModifiedServer)
        Outdated.OUTDATED_CLIENT
      else if(lastModifiedClient > lastModifiedServer)
        Outdated.OUTDAED_SERVER
      else
        Outdated.UPDATED
    } else
      Outdated.OUTDATED_CLIENT
  }
}

/**
 * Loads the server world list (creating the user's folder and empty data on first use), then
 * rebuilds the client list from the worlds actually present in saveFolder.
 */
class JobSetupWorldData(saveFolder: File) extends SyncJob("Get Server Info"){
  
  override def job {
    var successFlag = true

    if (getUser.client.getMetadataWithChildren("/").children.filter { _.name == getUser.userName }.length == 0) {
      getUser.client.createFolder("/" + getUser.userName)
      WorldData.worldDataServer = WorldData.newData
    } else {
      val dir = getUser.client.getMetadataWithChildren("/" + getUser.userName)
      val child = dir.children.filter { _.name == "worldData.xml" }
      if (child.length > 0) {
        val saveFile = new File(Objs.fileManager.mainFolder + Dirs.TEMP_WORLD_DATA)
        saveFile.mkdirs()
        // Saved as the worldData file in the temp folder, which readData then reads by that name.
        val success = SyncJob.downloadFile(child(0), saveFile + "/worldData.xml", getUser.client)
        if (success)
          WorldData.worldDataServer = new WorldData(Objs.fileManager.readData(Dirs.TEMP_WORLD_DATA, "worldData"))
        else
          successFlag = false
      } else
        WorldData.worldDataServer = WorldData.newData
    }
    if (Objs.fileManager.canReadData(Dirs.WORLD_DATA, "worldData"))
      WorldData.worldDataClient = new WorldData(Objs.fileManager.readData(Dirs.WORLD_DATA, "worldData"))
    else
      WorldData.worldDataClient = WorldData.newData

    // Names of saveFolder subfolders that contain a level.dat, i.e. the worlds that exist locally.
    val fileList = mutable.ListBuffer[String]()
    saveFolder.listFiles.foreach { file =>
      if (file.isDirectory && file.listFiles.filter { _.getName == "level.dat" }.length > 0) {
    	fileList.append(file.getName)
        if (WorldData.worldDataClient.worldExists(file.getName)) {
          val oldDat = WorldData.worldDataClient.getWorldData(file.getName)

          // A known world's edit time is refreshed from level.dat, so later edit comparisons see
          // local play.
          oldDat.setLong("edit", file.listFiles.filter { _.getName == "level.dat" }(0).lastModified)

          WorldData.worldDataClient.data.setData(oldDat)
        } else {
          WorldData.worldDataClient.addWorld(file)
        }
      }
    }
    
    // Entries whose key is not among the found folders are dropped before writing.
    WorldData.worldDataClient.data.dataDataMap.foreach{data =>
      if(!fileList.contains(data._2.key))
        WorldData.worldDataClient.data.dataDataMap.remove(data._1)
    }
    
    Objs.fileManager.writeClientData(WorldData.worldDataClient.data)
    
    // Fails only when the server's worldData file existed but could not be downloaded.
    setSuccess(successFlag)
  }
}

/**
 * Uploads when the client's edit time is newer or the server lacks the world, downloads in the
 * opposite case, and does nothing when the times are equal or neither side has it. Example: client
 * 500, server 400 uploads.
 */
class JobSyncWorld(worldName: String, saveFolder: File) extends SyncJob("Sync World"){
  
  override def job {
    val server: WorldDataMin = if (WorldData.worldDataServer.worldExists(worldName)) WorldData.worldDataServer.minimizeOne(worldName) else null
    val client: WorldDataMin = if (WorldData.worldDataClient.worldExists(worldName)) WorldData.worldDataClient.minimizeOne(worldName) else null
    
    if (client != null && (server == null || client.edit > server.edit)) {
      LoadFrame.updateTask("Updating server.")
      setSuccess(startSubJob(new JobUploadWorld(new File(saveFolder, worldName))))
    } else if (server != null && (client == null || server.edit > client.edit)) {
      LoadFrame.updateTask("Updating client.")
      setSuccess(startSubJob(new JobDownloadWorld(worldName, saveFolder)))
    } else{
      LoadFrame.updateTask("Nothing to sync.")
      setSuccess(true)
    } 
  }
}

/**
 * Syncs every world named in either data map; a name present on both sides is synced once because
 * the set drops duplicates.
 */
class JobSyncWorlds(saveFolder: File) extends SyncJob("Sync All"){
  
  override def job {
    var success = 0
    
	val worlds = scala.collection.mutable.Set[String]()
    WorldData.worldDataClient.data.dataDataMap foreach { data => worlds+=data._1}
	WorldData.worldDataServer.data.dataDataMap foreach { data => worlds+=data._1}
	
    worlds.foreach{ world =>
      
      LoadFrame.updateTask("Syncing world: "+world)
      if(startSubJob(new JobSyncWorld(world, saveFolder)))
        success+=1
    }
    
    // Example: three worlds with two successful syncs gives false; no worlds at all gives 0 == 0,
    // so true.
    setSuccess(success==worlds.size)
  }
}

/**
 * A zip that is not on the server counts as success, since there is nothing to delete.
 */
class JobDeleteWorld(worldName: String) extends SyncJob("Delete World"){

  override def job {
    LoadFrame.updateTask("Checking if server world exists.")
    
    if (getUser.client.getMetadataWithChildren("/" + getUser.userName).children.exists { _.name.equals(worldName + ".zip") }) {
      try {
        LoadFrame.updateTask("Deleting server world.")
        getUser.client.delete("/" + getUser.userName + "/" + worldName+".zip")
        LoadFrame.updateTask("Setting local server world data.")
        WorldData.worldDataServer.removeWorld(worldName)
        Objs.fileManager.writeServerData(WorldData.worldDataServer.data)
        LoadFrame.updateTask("Uploading server world data.")
        if(SyncJob.uploadFile(new File(Objs.fileManager.mainFolder, Dirs.TEMP_WORLD_DATA + WorldData.worldDataServer.data.key + ".xml"), "/" + getUser.userName, getUser.client))
          setSuccess(true)
        else
          setSuccess(false)
      } catch {
        // Covers the delete and upload steps; the listing call above is outside the try.
        case e: Exception => setSuccess(false)
      }
    } else
      setSuccess(true)
  }
}

class JobDownloadWorld(worldName: String, saveFolder: File) extends SyncJob("Download World"){
  
  /**
   * Accepts only a single path segment, so the world folder and zip paths built from worldName
   * stay inside their parent folders.
   */
  private def isWorldFolderName(name: String): Boolean =
    name != null && name.nonEmpty && name != "." && name != ".." && new File(name).getName == name && !name.contains("/") && !name.contains("\\")

  override def job {
    if (!isWorldFolderName(worldName)) {
      setSuccess(false)
      return
    }
    new File(saveFolder + "/" + worldName).mkdir
    new File(Objs.fileManager.mainFolder+Dirs.TEMP_ZIPS_SERVER).mkdir
    
    LoadFrame.updateTask("Downloading zipped world.")
    // Fetched to mainFolder plus TEMP_ZIPS_SERVER plus worldName.zip, the same file unzipped
    // below.
    val downloaded = SyncJob.downloadFile(getUser.client.getMetadata("/"+getUser.userName+"/"+worldName+".zip"), Objs.fileManager.mainFolder+Dirs.TEMP_ZIPS_SERVER+worldName+".zip", getUser.client)
    setSuccess(downloaded)
    // Without the zip there is nothing to unzip, and the client data is left as it was.
    if (!downloaded) return
    
    LoadFrame.updateTask("Unzipping zipped world.")
    Objs.fileManager.unzipit(new File(Objs.fileManager.mainFolder+Dirs.TEMP_ZIPS_SERVER+worldName+".zip"), new File(saveFolder, worldName))
    
    LoadFrame.updateTask("Setting client world data.")
    // The client record copies the server's edit time into edit and edit_real and stamps hurdle
    // with the current time, so JobSyncWorld sees equal edit times afterwards.
    val data = WorldData.worldDataServer.getWorldData(worldName)
    val dataNew = new Data(data.key)
    dataNew.setLong("edit", data.getLong("edit"))
    dataNew.setLong("edit_real", data.getLong("edit"))
    dataNew.setLong("hurdle", System.currentTimeMillis())

    WorldData.worldDataClient.data.setData(dataNew)
    Objs.fileManager.writeClientData(WorldData.worldDataClient.data)
  }
}

class JobUploadWorld(worldFolder: File) extends SyncJob("Upload World"){
  
  override def job {
    var success = 0
    
    LoadFrame.updateTask("Setting local server world data.")
    // The world must already be in the client data; JobSyncWorld only starts this job when it is.
    val data = WorldData.worldDataClient.minimizeOne(worldFolder.getName)
    val newData = new Data(worldFolder.getName)
    newData.setLong("edit", data.edit)

    // Server data is changed and written locally before either upload, so it stays changed even if
    // the uploads fail.
    WorldData.worldDataServer.data.setData(newData)
    Objs.fileManager.writeServerData(WorldData.worldDataServer.data)
    
    LoadFrame.updateTask("Zipping world.")
    // The zip is written to TEMP_ZIPS_CLIENT and uploaded from there under the world's folder
    // name.
    Objs.fileManager.zipit(worldFolder, Dirs.TEMP_ZIPS_CLIENT)
    
    LoadFrame.updateTask("Uploading server world data.")
    if(SyncJob.uploadFile(new File(Objs.fileManager.mainFolder, Dirs.TEMP_WORLD_DATA + WorldData.worldDataServer.data.key + ".xml"), "/" + getUser.userName, getUser.client))
      success+=1
    
    LoadFrame.updateTask("Uploading zipped world.")
    if (SyncJob.uploadFile(new File(Objs.fileManager.mainFolder, Dirs.TEMP_ZIPS_CLIENT + worldFolder.getName + ".zip"), "/" + getUser.userName, getUser.client))
      success+=1
        
    // Both the data file and the zip must upload for success.
    setSuccess(success>=2)
  }
}
