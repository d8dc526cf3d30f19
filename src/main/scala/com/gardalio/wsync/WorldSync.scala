/*
 * Forge mod entry point that forwards each lifecycle phase to MiscRegistry and ObjRegistry, always
 * MiscRegistry first. The init phase also asks the side's proxy to register before either registry
 * runs.
 */
package com.gardalio.wsync

import cpw.mods.fml.common.Mod
import cpw.mods.fml.common.SidedProxy
import cpw.mods.fml.common.event.FMLInitializationEvent
import cpw.mods.fml.common.event.FMLPostInitializationEvent
import cpw.mods.fml.common.event.FMLPreInitializationEvent
import com.gardalio.wsync.core._

/**
 * FML calls preInit, then init, then postInit, whatever order they are declared in.
 */
@Mod(modid = "wsync", name = "World Sync", version = "1.0", dependencies = "required-after:Forge@[v10.13.2.1231,)", modLanguage = "scala")
object WorldSync {
  /**
   * FML injects an instance of the client or server class, depending on the side, so the client
   * class has to be assignable to ProxyServer.
   */
  @SidedProxy(clientSide = "com.gardalio.wsync.core.ProxyClient", serverSide = "com.gardalio.wsync.core.ProxyServer")
  var proxy: ProxyServer = _

  @Mod.EventHandler
  def init(event: FMLInitializationEvent) {
    // The proxy registers first, so both registries' init steps run after it.
    proxy.register
    MiscRegistry.init(event)
    ObjRegistry.init
  }
  
  @Mod.EventHandler
  def preInit(event: FMLPreInitializationEvent) {
    MiscRegistry.preInit(event)
    ObjRegistry.preInit
  }
  
  @Mod.EventHandler
  def postInit(event: FMLPostInitializationEvent) {
    MiscRegistry.postInit(event)
    ObjRegistry.postInit
  }
}
