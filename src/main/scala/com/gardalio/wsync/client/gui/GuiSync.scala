/*
 * Builds a world-management screen that shows local saves and server-side worlds in two
 * side-by-side lists. It marks each world's sync state by colour and starts download, upload,
 * sync, sync-all and delete jobs through Sync. Opening the screen snapshots both world sets from
 * WorldData and sorts them. Row clicks in either list record the selection and enable only the
 * buttons that apply to it. Most actions then open a fresh GuiSync so the lists are rebuilt from
 * the updated data.
 */
package com.gardalio.wsync.client.gui

import java.io.File
import java.text.SimpleDateFormat
import java.{util => ju}
import net.minecraft.client.gui.GuiSelectWorld
import net.minecraft.client.gui.GuiYesNoCallback
import net.minecraft.client.gui.{GuiButton, GuiScreen}
import net.minecraft.client.renderer.Tessellator
import net.minecraft.client.resources.I18n
import org.apache.logging.log4j.LogManager
import org.lwjgl.opengl.GL11
import com.gardalio.wsync.core.Objs
import com.gardalio.wsync.misc.{JobDeleteWorld, JobDownloadWorld, JobSyncWorld, JobSyncWorlds, JobUploadWorld, Sync, WorldDataMin, WorldData}
import cpw.mods.fml.relauncher.{Side, SideOnly}
import scala.collection.JavaConversions._
import scala.collection.mutable.ListBuffer

@SideOnly(Side.CLIENT)
class GuiSync(backGui: GuiScreen) extends GuiScreen with GuiYesNoCallback {
  
  /**
   * Button fields are assigned during screen setup and read by the list click handlers and the
   * button handler, so setup must run before any row click.
   */
  var download: GuiButton = _
  var upload: GuiButton = _
  var sync: GuiButton = _
  var syncAll: GuiButton = _
  var delete: GuiButton = _
  
  /**
   * Kept per instance. Every action that opens a new GuiSync starts that screen with this flag
   * false again.
   */
  var synced = false
  
  /**
   * Set only when a delete confirmation is opened. It lets the yes/no callback tell a delete
   * confirmation apart from any other call.
   */
  var canDelete = false
  var deleteServer = false
  
  var worldListClient: WorldList = _
  var worldListServer: WorldList = _
  
  var clientWorlds: ListBuffer[WorldDataMin] = _
  var serverWorlds: ListBuffer[WorldDataMin] = _
  
  /**
   * At most one of these is non-negative after a row click, because each list resets the other
   * list's index. -1 means nothing is selected on that side.
   */
  var selectedClient = -1
  var selectedServer = -1
  
  final val dateFormat = new SimpleDateFormat
  
  final val logger = LogManager.getLogger
  
  /**
   * Sorts both lists by lower-cased name, so "alpha" comes before "Beta". Every button except
   * Cancel starts with its flag false, and Sync All's flag starts as the negation of synced. The
   * first four buttons are unlocked by row clicks.
   */
  override def func_73866_w_() = {
    super.func_73866_w_
    clientWorlds = WorldData.worldDataClient.minimize
    serverWorlds = WorldData.worldDataServer.minimize
    clientWorlds = clientWorlds sortWith ((w1, w2) => w1.name.toLowerCase() < w2.name.toLowerCase())
    serverWorlds = serverWorlds sortWith ((w1, w2) => w1.name.toLowerCase() < w2.name.toLowerCase())
    download = new GuiButton(1, field_146294_l / 2 - 154, field_146295_m - 52, 150, 20, "Download Selected World")
    upload = new GuiButton(2, field_146294_l / 2 + 4, field_146295_m - 52, 150, 20, "Upload Selected World")
    sync = new GuiButton(3, this.field_146294_l / 2 - 154, this.field_146295_m - 28, 72, 20, "Sync")
    delete = new GuiButton(4, this.field_146294_l / 2 - 76, this.field_146295_m - 28, 72, 20, I18n.func_135052_a("selectWorld.delete", new Object))
    syncAll = new GuiButton(5, this.field_146294_l / 2 + 4, this.field_146295_m - 28, 72, 20, "Sync All")
    this.field_146292_n.asInstanceOf[ju.ArrayList[GuiButton]].add(download)
    this.field_146292_n.asInstanceOf[ju.ArrayList[GuiButton]].add(upload)
    this.field_146292_n.asInstanceOf[ju.ArrayList[GuiButton]].add(new GuiButton(0, this.field_146294_l / 2 + 82, this.field_146295_m - 28, 72, 20, I18n.func_135052_a("gui.cancel", new Object)))
    this.field_146292_n.asInstanceOf[ju.ArrayList[GuiButton]].add(sync)
    this.field_146292_n.asInstanceOf[ju.ArrayList[GuiButton]].add(delete)
    this.field_146292_n.asInstanceOf[ju.ArrayList[GuiButton]].add(syncAll)
    download.field_146124_l = false
    upload.field_146124_l = false
    delete.field_146124_l = false
    sync.field_146124_l = false
    syncAll.field_146124_l = !synced
    worldListClient = new WorldListClient
    worldListServer = new WorldListServer
  }
  
  /**
   * The dialog was opened with the selected row's index, so num indexes serverWorlds or
   * clientWorlds depending on deleteServer. A local delete removes the save and its client record,
   * then rewrites client data. Confirming reopens a fresh screen so the lists reload, and
   * cancelling returns to this same instance.
   */
  override def func_73878_a(confirmed: Boolean, num: Int) = {
    if(canDelete) {
      canDelete = false
      if(confirmed) {
        if(deleteServer) {
          Sync.syncWithStartEnd(Objs.username, new JobDeleteWorld(serverWorlds(num).name), false)
        } else {
          val isaveformat = this.field_146297_k.func_71359_d
          isaveformat.func_75800_d
          isaveformat.func_75802_e(getClientName(num))
          WorldData.worldDataClient.removeWorld(getClientName(num))
          Objs.fileManager.writeClientData(WorldData.worldDataClient.data)
        }
        this.field_146297_k.func_147108_a(new GuiSync(backGui))
      } else {
        this.field_146297_k.func_147108_a(this)
      }
    }
  }

  def getClientName(id: Int) = clientWorlds(id).name
  
  /**
   * Only buttons whose flag is set react. Ids 1–4 are matched against the stored buttons, and Sync
   * All (id 5) is checked separately afterwards. Because of that, any other enabled press also
   * runs the trailing else branch, which clears synced and re-enables Sync All on this instance.
   */
  override def func_146284_a(button: GuiButton) = {
    if(button.field_146124_l){
      if(button.field_146127_k == 0) {
        this.field_146297_k.func_147108_a(backGui)
      } else if(button.field_146127_k == delete.field_146127_k) {
        var s: String = null
        if(selectedClient >= 0) {
          s = getClientName(selectedClient)
          if(s != null) {
            canDelete = true
            deleteServer = false
            val yesNo = GuiSelectWorld.func_152129_a(this, s, selectedClient)
            this.field_146297_k.func_147108_a(yesNo);
          }
        } else if(selectedServer >= 0) {
          s = serverWorlds(selectedServer).name
          if(s != null) {
            canDelete = true
            deleteServer = true
            val yesNo = GuiSelectWorld.func_152129_a(this, s, selectedServer)
            this.field_146297_k.func_147108_a(yesNo);
          }
        }
      } else if(button.field_146127_k == upload.field_146127_k) {
        // The upload source is the world's folder under saves. Download, sync and sync-all instead
        // pass the saves directory itself.
        Sync.syncWithStartEnd(Objs.username, new JobUploadWorld(new File(field_146297_k.field_71412_D, "saves/" + getClientName(selectedClient))), false)
        this.field_146297_k.func_147108_a(new GuiSync(backGui))
      } else if(button.field_146127_k == download.field_146127_k) {
        Sync.syncWithStartEnd(Objs.username, new JobDownloadWorld(serverWorlds(selectedServer).name, new File(field_146297_k.field_71412_D, "saves")), false)
        this.field_146297_k.func_147108_a(new GuiSync(backGui))
      } else if(button.field_146127_k == sync.field_146127_k) {
        // A client selection takes priority. When selectedClient is -1, the server world's name is
        // used.
        Sync.syncWithStartEnd(Objs.username, new JobSyncWorld(if (selectedClient < 0) serverWorlds(selectedServer).name else clientWorlds(selectedClient).name, new File(field_146297_k.field_71412_D, "saves")), false)
        this.field_146297_k.func_147108_a(new GuiSync(backGui))
      }
      if(button.field_146127_k == 5) {
        if(!synced) {
          synced = true
          Sync.syncWithStartEnd(Objs.username, new JobSyncWorlds(new File(field_146297_k.field_71412_D, "saves")), false)
          this.field_146297_k.func_147108_a(new GuiSync(backGui))
          syncAll.field_146124_l = false
        }
      } else {
        synced = false
        syncAll.field_146124_l = true
      }
    }
  }
  
  /**
   * Both lists are drawn before the titles and buttons, so the text and controls render on top.
   */
  override def func_73863_a(mouseX: Int, mouseY: Int, partialTicks: Float) = {
    this.worldListClient.drawScreen(mouseX, mouseY, partialTicks)
    this.worldListServer.drawScreen(mouseX, mouseY, partialTicks)
    this.func_73732_a(this.field_146289_q, "World Management", field_146294_l / 2, 20, 16777215)
    this.func_73732_a(this.field_146289_q, "Client Worlds ", field_146294_l / 4, 15, 16777215)
    this.func_73732_a(this.field_146289_q, "   Server Worlds", field_146294_l / 4 + field_146294_l / 2, 15, 16777215)
    GL11.glPushMatrix
    // The x coordinate is divided by 1.5 before the scaled draw, so the "?" lands at width-16 on
    // screen. For example, a width of 400 gives 256, and 256 scaled by 1.5 gives 384.
    GL11.glScalef(1.5f, 1.5f, 1.5f)
    this.func_73732_a(this.field_146289_q, "?", ((field_146294_l - 16) / 1.5f).toInt, 8, 16777215)
    GL11.glPopMatrix
    // The hover box around the "?" runs from width-23 to width-12 horizontally and from 10 to 23
    // vertically. Hovering it shows the colour legend used by the drawSlot methods.
    if(mouseX > field_146294_l - 23 && mouseX < field_146294_l - 12 && mouseY > 10 && mouseY < 23) {
      this.drawHoveringText(Seq("White - Synced", "§9Blue§f - Unsynced (New World)", "§6Orange§f - Unsynced (Old Version)", "§2Green§f - Unsynced (New Version)"), mouseX, mouseY, this.field_146289_q)
    }
    super.func_73863_a(mouseX, mouseY, partialTicks)
  }
  
  /**
   * Each list is half the screen wide and spans from 32 down to height-64, with 36-pixel slots.
   * The constructor argument is the list's left edge.
   */
  @SideOnly(Side.CLIENT)
  abstract class WorldList(left: Int) extends GuiSlotCopy(this.field_146297_k, field_146294_l / 2, field_146295_m, 32, field_146295_m - 64, left, 36) {
    
    override def drawBackground = {}
    
    /**
     * One 36-pixel slot per world, so five worlds give 180.
     */
    override def getContentHeight = this.getSize * 36
    
    /**
     * Any in-range click enables all four action buttons. The subclasses then narrow upload and
     * download.
     */
    override def elementClicked(clicked: Int, doubleClicked: Boolean, unused1: Int, unused2: Int) = {
      val clickedFlag = clicked >= 0 && clicked < getSize
      download.field_146124_l = clickedFlag
      upload.field_146124_l = clickedFlag
      sync.field_146124_l = clickedFlag
      delete.field_146124_l = clickedFlag
    }
    
    override def getListWidth = 180
  }
  
  @SideOnly(Side.CLIENT)
  class WorldListClient() extends WorldList(0) {
    
    /**
     * The colour compares edit times for the same name on both sides. If the server's is older
     * (client 2000, server 1000), the row is green. If the server's is newer, it is orange. If no
     * server world has the name, it is blue, and equal times stay white. Only the first server
     * match is used.
     */
    override def drawSlot(slotId: Int, x: Int, y: Int, height: Int, tessellator: Tessellator, mouseX: Int, mouseY: Int) = {
      val info = clientWorlds(slotId)
      val lastSync = info.edit
      var colour = "§f"
      if(serverWorlds exists(world => world.name == info.name)) {
        val serverWorld = serverWorlds.filter(world => world.name == info.name)(0)
        if(serverWorld.edit < lastSync) {
          colour = "§2"
        } else if(serverWorld.edit > lastSync) {
          colour = "§6"
        }
      } else {
        colour = "§9"
      }
      var s1 = colour + info.name
      s1 += " (" + dateFormat.format(new ju.Date(lastSync))
      s1 += ")"
      func_73731_b(field_146289_q, s1, x + 2, y + 12, 8421504)
    }
    
    /**
     * Upload stays enabled only when no server world shares the clicked name. Download is always
     * disabled for a client row.
     */
    override def elementClicked(clicked: Int, doubleClicked: Boolean, unused1: Int, unused2: Int) = {
      super.elementClicked(clicked, doubleClicked, unused1, unused2)
      selectedClient = clicked
      selectedServer = -1
      upload.field_146124_l = !(serverWorlds exists(sWorld => sWorld.name == clientWorlds(clicked).name)) // Determine If Can Upload
      if(clicked >= 0 && clicked < getSize) {
        download.field_146124_l = false
      }
    }
    
    override def getSize = clientWorlds.size
    
    override def isSelected(selected: Int): Boolean = selectedClient == selected
  }
  
  @SideOnly(Side.CLIENT)
  class WorldListServer() extends WorldList(field_146294_l / 2) {
    
    this.setSlotXBoundsFromLeft(field_146294_l / 2)
    
    /**
     * This mirrors the client list. A server copy newer than the local one is green here, and an
     * older one is orange, so green always marks the side holding the newer edit.
     */
    override def drawSlot(slotId: Int, x: Int, y: Int, height: Int, tessellator: Tessellator, mouseX: Int, mouseY: Int) = {
      val info = serverWorlds(slotId)
      var colour = "§f"
      if(clientWorlds exists(world => world.name == info.name)) {
        val world = clientWorlds.filter(world => world.name == info.name)(0)
        val lastSync = world.edit
        if(lastSync < info.edit) {
          colour = "§2"
        } else if(lastSync > info.edit) {
          colour = "§6"
        }
      } else {
        colour = "§9"
      }
      var s1 = colour + info.name
      s1 += " (" + dateFormat.format(new ju.Date(info.edit))
      s1 += ")"
      func_73731_b(field_146289_q, s1, x + 2, y + 12, 8421504)
    }
    
    /**
     * Download stays enabled only when no local world shares the clicked name. A valid server row
     * always disables upload.
     */
    override def elementClicked(clicked: Int, doubleClicked: Boolean, unused1: Int, unused2: Int) = {
      super.elementClicked(clicked, doubleClicked, unused1, unused2)
      selectedServer = clicked
      selectedClient = -1
      download.field_146124_l = !(clientWorlds exists(cWorld => cWorld.name == serverWorlds(clicked).name)) // Determine If Can Download
      if(clicked >= 0 && clicked < getSize) {
        upload.field_146124_l = false
      }
    }
    
    override def getSize = serverWorlds.size
    
    override def isSelected(selected: Int): Boolean = selectedServer == selected
  }
  
}
