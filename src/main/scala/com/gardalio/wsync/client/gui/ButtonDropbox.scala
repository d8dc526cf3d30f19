/*
 * Draws a blank 20x20 button, then overlays a 16x16 icon from the GUI_UTILS texture on top of it.
 */
package com.gardalio.wsync.client.gui

import org.lwjgl.opengl.GL11
import net.minecraft.client.gui.GuiButton
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.OpenGlHelper
import net.minecraft.client.renderer.entity.RenderItem
import com.gardalio.wsync.core.TextureInfo

class ButtonDropbox(id: Int, x: Int, y: Int) extends GuiButton(id, x, y, 20, 20, "") {
  val render = new RenderItem
  override def func_146112_a(mc: Minecraft, mouseX: Int, mouseY: Int) {
    // The standard button is drawn first so the icon is painted over its background.
    super.func_146112_a(mc, mouseX, mouseY)
    if (field_146125_m) {
      // The colour is reset to white so earlier GL state does not tint the icon.
      GL11.glColor3f(1f, 1f, 1f)
      GL11.glEnable(GL11.GL_BLEND)
      OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, 1, 0)
      GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA)
      mc.field_71446_o.func_110577_a(TextureInfo.GUI_UTILS)
      // An inset of 2 pixels centres the 16x16 icon, since 2 + 16 + 2 = 20.
      func_73729_b(field_146128_h + 2, field_146129_i + 2, 0, 0, 16, 16);
    }
  }
}
