/*
 * Client proxy whose register hook runs the client-side setup in MiscRegistry.
 */
package com.gardalio.wsync.core

import cpw.mods.fml.relauncher.SideOnly
import cpw.mods.fml.relauncher.Side

@SideOnly(Side.CLIENT)
class ProxyClient extends ProxyServer {

  override def register() {
    MiscRegistry.initClient()
  }
}
