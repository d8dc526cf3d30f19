/*
 * Mod lifecycle hooks: pre-init checks connectivity and creates the FileManager only when online.
 * Client init registers a single Events instance and, when online, reads the session username and
 * loads users.
 */
package com.gardalio.wsync.core

import com.gardalio.wsync.misc.{FileManager, Sync}
import cpw.mods.fml.common.FMLCommonHandler
import cpw.mods.fml.common.event.{FMLInitializationEvent, FMLPostInitializationEvent, FMLPreInitializationEvent}
import cpw.mods.fml.relauncher.{Side, SideOnly}
import net.minecraft.client.Minecraft
import net.minecraftforge.common.MinecraftForge

object MiscRegistry {

  def init(event:FMLInitializationEvent):Unit = {

  }

  def preInit(event:FMLPreInitializationEvent):Unit = {
    Sync.checkInternet
    if(Objs.internet) Objs.fileManager = new FileManager(event.getModConfigurationDirectory.getParent + "/wSync")
  }

  def postInit(event:FMLPostInitializationEvent):Unit = {

  }

  @SideOnly(Side.CLIENT)
  def initClient():Unit = {
    Objs.events = new Events()
    MinecraftForge.EVENT_BUS.register(Objs.events)
    // It goes on both buses because ActionPerformedEvent posts on the Forge bus and tick events
    // post on the FML bus.
    FMLCommonHandler.instance().bus().register(Objs.events)

    if(Objs.internet) {
      Objs.username = Minecraft.func_71410_x().func_110432_I().func_111285_a()
      Sync.loadUsers()
    }
  }

  def initServer():Unit = {

  }
}
