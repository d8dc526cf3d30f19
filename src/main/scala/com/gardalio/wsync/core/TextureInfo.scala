/*
 * Texture resource locations in the wsync domain for the GUI screens.
 */
package com.gardalio.wsync.core

import net.minecraft.util.ResourceLocation

object TextureInfo {

  val GUI_UTILS = new ResourceLocation("wsync:textures/guis/GuiUtils.png")

  def GUI_LOCATION:String = "wsync:textures/guis/"
}
