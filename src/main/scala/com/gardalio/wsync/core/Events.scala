/*
 * Client-side Forge handler that adds a button with id 10 to the main menu and world-selection
 * screens and reacts to button presses. On the main menu that button checks connectivity and opens
 * GuiDropbox. On the world list it queues a sync job and opens GuiSync. Pressing button 2 on the
 * world list records the selected save and sets delete. The next GuiYesNo press then empties the
 * temp zip folders and, on button 0, removes the world from client data and queues a delete job.
 */
package com.gardalio.wsync.core

import java.io.File
import java.util.ArrayList

import com.gardalio.wsync.client.gui.{ButtonDropbox, GuiDropbox, GuiSync}
import com.gardalio.wsync.misc.{JobDeleteWorld, JobSetupWorldData, Sync, WorldData}
import cpw.mods.fml.client.FMLClientHandler
import cpw.mods.fml.common.eventhandler.SubscribeEvent
import cpw.mods.fml.common.gameevent.TickEvent
import cpw.mods.fml.common.gameevent.TickEvent.Phase
import cpw.mods.fml.relauncher.{ReflectionHelper, Side, SideOnly}
import net.minecraft.client.gui.{GuiButton, GuiMainMenu, GuiScreen, GuiSelectWorld, GuiYesNo}
import net.minecraft.world.storage.SaveFormatComparator
import net.minecraftforge.client.event.GuiScreenEvent.ActionPerformedEvent
import org.apache.commons.io.FileUtils

import scala.collection.JavaConversions._

@SideOnly(Side.CLIENT)
class Events {

  @SubscribeEvent
  def onClientTick(event:TickEvent.ClientTickEvent):Unit = {
    val gui = FMLClientHandler.instance.getClient.field_71462_r
    // Runs only in the END phase, so the check happens once per tick rather than twice.
    if (event.phase == Phase.END) gui match {
      case menu:GuiMainMenu =>
        // private field 4 of GuiScreen holds the button list
        val list = ReflectionHelper.getPrivateValue[ArrayList[GuiButton], GuiScreen](classOf[GuiScreen], gui, 4)
        // Id 10 marks the added button, so this check stops later ticks from adding it again.
        if (!list.exists(button => button.field_146127_k == 10)) {
          list.add(new ButtonDropbox(10, (gui.field_146294_l / 2) + 104, (gui.field_146295_m / 4) + 48 + 72 + 12))
          ReflectionHelper.setPrivateValue[ArrayList[GuiButton], GuiScreen](classOf[GuiScreen], gui, list, 4)
        }
      case menu:GuiSelectWorld =>
        val list = ReflectionHelper.getPrivateValue[ArrayList[GuiButton], GuiScreen](classOf[GuiScreen], gui, 4)
        if (!list.exists(button => button.field_146127_k == 10)) {
          list.add(new GuiButton(10, (gui.field_146294_l / 2) - 30, gui.field_146295_m - 52, 60, 20, "WSync"))
          // The button is enabled only when online and Sync knows the current user.
          list.get(list.size - 1).field_146124_l = Objs.internet && Sync.hasUser(Objs.username)

          // Narrows the first two existing buttons to 118 wide and moves the second 32 to the
          // right; this relies on the order of the screen's button list.
          list.get(0).field_146120_f = 118
          list.get(1).field_146120_f = 118
          list.get(1).field_146128_h += 32
          ReflectionHelper.setPrivateValue[ArrayList[GuiButton], GuiScreen](classOf[GuiScreen], gui, list, 4)
        }
      case _ =>
    }
  }

  /**
   * Set by button 2 on the world list and consumed by the next GuiYesNo press; worldToDelete
   * carries the save name between those two events.
   */
  var delete = false
  var worldToDelete:String = _
  var worldToRename:String = _
  
  @SubscribeEvent
  def buttonPressed(event:ActionPerformedEvent):Unit = event.gui match {
    case menu:GuiMainMenu =>
      if(event.button.field_146127_k == 10) {
        Sync.checkInternet
        event.gui.field_146297_k.func_147108_a(new GuiDropbox(event.gui))
      }
    case menu:GuiSelectWorld =>
      if(event.button.field_146127_k == 10){
        Sync.syncWithStartEnd(Objs.username, new JobSetupWorldData(new File(event.gui.field_146297_k.field_71412_D, "saves")), true)
        event.gui.field_146297_k.func_147108_a(new GuiSync(event.gui))
      } else if(event.button.field_146127_k == 2){
        // private fields 6 and 5 of GuiSelectWorld: the save list and the selected slot
        val list = ReflectionHelper.getPrivateValue[ArrayList[SaveFormatComparator], GuiSelectWorld](classOf[GuiSelectWorld], menu, 6)
        val selected = ReflectionHelper.getPrivateValue[Int, GuiSelectWorld](classOf[GuiSelectWorld], menu, 5)
        // Looks up the entry at the selected index in the save list and keeps its func_75786_a
        // value as the key for removal and the delete job.
        worldToDelete = list(selected).func_75786_a
        delete = true
      }
    case menu:GuiYesNo =>
      // Offline at startup there is no file manager, so the game deletes the save alone.
      if(delete && Objs.fileManager != null){
        // Cleared first, so either answer ends the pending delete.
        delete = false
        
        val clientTemp = new File(Objs.fileManager.mainFolder + Dirs.TEMP_ZIPS_CLIENT)
        val serverTemp = new File(Objs.fileManager.mainFolder + Dirs.TEMP_ZIPS_SERVER)
        // The folders are created before cleaning because commons-io cleanDirectory throws on a
        // missing folder.
        clientTemp.mkdirs()
        serverTemp.mkdirs()
        FileUtils.cleanDirectory(serverTemp)
        FileUtils.cleanDirectory(clientTemp)
        
        // Button 0 is treated as the confirmation; world data is changed only when a user is
        // active and both world data sets are loaded.
        if(event.button.field_146127_k == 0 && Sync.activeUser != null && WorldData.worldDataClient != null && WorldData.worldDataServer != null) {
          WorldData.worldDataClient.removeWorld(worldToDelete)
          // The client data is written to disk before the delete job is queued.
          Objs.fileManager.writeClientData(WorldData.worldDataClient.data)
          Sync.syncWithStartEnd(Objs.username, new JobDeleteWorld(worldToDelete), true)
        }
      }
    case _ =>
  }
}
