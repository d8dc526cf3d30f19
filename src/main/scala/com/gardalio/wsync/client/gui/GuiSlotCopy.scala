/*
 * Abstract scrolling list that a subclass fills in by supplying the slot count, the selection
 * test, the click handler, the background and the drawing of each slot. Each frame, drawScreen
 * reads the mouse (slot clicks, dragging the content or the scroll bar, the wheel), clamps the
 * offset with bindAmountScrolled, and then draws the layers. The layers are the container
 * background, the visible slots through drawSelectionBox, the covering strips above and below, the
 * edge shadows and the scroll bar. Scroll state lives in amountScrolled, with initialClickY and
 * scrollMultiplier carrying a drag from one frame to the next; scrollBy and actionPerformed change
 * the offset between frames and cancel any drag.
 */
package com.gardalio.wsync.client.gui

import net.minecraft.client.gui.Gui
import net.minecraft.client.gui.GuiButton
import net.minecraft.client.renderer.OpenGlHelper
import net.minecraft.client.renderer.Tessellator
import net.minecraft.client.Minecraft

import org.lwjgl.input.Mouse
import org.lwjgl.opengl.GL11

import cpw.mods.fml.relauncher.Side
import cpw.mods.fml.relauncher.SideOnly

@SideOnly(Side.CLIENT)
abstract class GuiSlotCopy(val mc: Minecraft, var width: Int, var height: Int, var top: Int, var bottom: Int, var left: Int, val slotHeight: Int) {
  /**
   * Kept equal to left + width by setSlotXBoundsFromLeft; assigning left or width directly leaves
   * it unchanged.
   */
  var right:              Int     = left + width
  /**
   * Both IDs are 0 until a subclass assigns them; actionPerformed compares a button's
   * field_146127_k against the up ID first.
   */
  var scrollUpButtonID:   Int     = _
  var scrollDownButtonID: Int     = _
  var mouseX:             Int     = _
  var mouseY:             Int     = _
  /**
   * When false, bindAmountScrolled pins a list shorter than the view to offset 0 instead of
   * centering it.
   */
  var field_148163_i:     Boolean = true
  /**
   * Non-negative values hold the mouse y of the previous frame during a drag. The starting -2
   * means no drag or click until the button is first seen released over the list.
   */
  var initialClickY:      Float   = -2.0F
  /**
   * Change in scroll offset per pixel of drag. It is 1 when the content is dragged and negative
   * when the scroll bar is dragged, and drawScreen sets it once per press.
   */
  var scrollMultiplier:   Float   = _
  /**
   * Pixels the content is shifted up. bindAmountScrolled keeps it within 0..func_148135_f, or at a
   * negative value when the content is shorter than the view.
   */
  var amountScrolled:     Float   = _
  var selectedElement:    Int     = -1
  /**
   * Value of Minecraft.func_71386_F at the last slot click; drawScreen uses it with
   * selectedElement to detect a double click.
   */
  var lastClicked:        Long    = _
  var showSelectionBox:   Boolean = true
  var hasListHeader:      Boolean = _
  /**
   * Extra space before slot 0, added both to the content height and to the position of every slot.
   */
  var headerPadding:      Int     = _
  /**
   * When false, drawScreen ignores the held left button and only reads wheel events.
   */
  var field_148164_v:     Boolean = true

  def getSize: Int
  def elementClicked(id: Int, double: Boolean, x: Int, y: Int): Unit
  def isSelected(id: Int): Boolean

  def drawBackground: Unit
  def drawSlot(id: Int, x: Int, y: Int, height: Int, tessellator: Tessellator, mouseX: Int, mouseY: Int): Unit

  def setShowSelectionBox(show: Boolean): Unit = this.showSelectionBox = show
  def getContentHeight: Int = (this.getSize * this.slotHeight) + this.headerPadding
  def func_148143_b(enabled: Boolean): Unit = this.field_148164_v = enabled
  def func_148125_i: Boolean = this.field_148164_v
  def getListWidth: Int = 220
  /**
   * Largest scroll offset: the content height less the view height minus 4. With a view 200 high
   * and content 400 high it is 204; it is negative when everything fits.
   */
  def func_148135_f: Int = this.getContentHeight - (this.bottom - this.top - 4)
  def getAmountScrolled: Int = this.amountScrolled.toInt
  def func_148141_e(y: Int): Boolean = y >= this.top && y <= this.bottom
  /**
   * The bar is drawn 5 in from the list's left edge, so it is dragged there too.
   */
  def getScrollBarX: Int = this.left + 5
  def getSlotHeight: Int = this.slotHeight

  def setSlotXBoundsFromLeft(left: Int): Unit = {
    this.left = left
    this.right = this.left + this.width
  }

  // Returns the index of the slot at the given point, or -1 if there is none
  def func_148124_c(x: Int, y: Int): Int = {
    val listLeft = this.left + this.width / 2 - this.getListWidth / 2
    val listRight = this.left + this.width / 2 + this.getListWidth / 2
    // Example: top 32, no padding, offset 10, slot height 36 and y 80 give relY 54 and slot 1. The
    // relY >= 0 test is needed because integer division rounds -10 / 36 to 0.
    val relY = y - this.top - this.headerPadding + this.amountScrolled.toInt - 4
    val slot = relY / this.slotHeight
    // x must also lie right of the 6-wide scroll bar, so clicks on the bar never hit a slot.
    if (x > this.getScrollBarX + 6 && x >= listLeft && x <= listRight && slot >= 0 && relY >= 0 && slot < this.getSize) slot else -1
  }

  // Clamps the scroll offset to the scrollable range
  private def bindAmountScrolled: Unit = {
    var maxScroll = this.func_148135_f
    // A short list is centered by half its unused space. Content 100 high in a view 204 high gives
    // -100, halved to -50; the checks below set the offset to -50, so drawScreen's listY moves the
    // rows 50 down.
    if (maxScroll < 0) {
      maxScroll /= 2
    }
    if (!this.field_148163_i && maxScroll < 0) {
      maxScroll = 0
    }
    // The order matters: the lower bound of 0 is applied first, so a negative maximum overrides
    // it.
    if (this.amountScrolled < 0.0F) {
      this.amountScrolled = 0.0F
    }
    if (this.amountScrolled > maxScroll.toFloat) {
      this.amountScrolled = maxScroll.toFloat
    }
  }

  /**
   * Clamps right after the change and sets initialClickY to -2, so a drag in progress stops until
   * the button is released and pressed again.
   */
  def scrollBy(amount: Int): Unit = {
    this.amountScrolled += amount.toFloat
    this.bindAmountScrolled
    this.initialClickY = -2.0F
  }

  /**
   * Acts only when button.field_146124_l is set. It moves by two thirds of a slot in integer math,
   * so a slot height of 36 gives 24.
   */
  def actionPerformed(button: GuiButton) {
    if (button.field_146124_l) {
      if (button.field_146127_k == this.scrollUpButtonID) {
        this.amountScrolled -= this.slotHeight * 2 / 3
        this.initialClickY = -2.0F
        this.bindAmountScrolled
      } else if (button.field_146127_k == this.scrollDownButtonID) {
        this.amountScrolled += this.slotHeight * 2 / 3
        this.initialClickY = -2.0F
        this.bindAmountScrolled
      }
    }
  }

  /**
   * Covers the full list width between topY and bottomY with Gui.field_110325_k in a fixed tint,
   * with bottomAlpha at bottomY and topAlpha at topY. The last two values of each vertex are pixel
   * positions divided by 32, so the pattern repeats every 32 pixels.
   */
  def overlayBackground(topY: Int, bottomY: Int, topAlpha: Int, bottomAlpha: Int) {
    val tessellator = Tessellator.field_78398_a
    this.mc.func_110434_K.func_110577_a(Gui.field_110325_k)
    GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F)
    val uvScale = 32.0F
    tessellator.func_78382_b
    tessellator.func_78384_a(4210752, bottomAlpha)
    tessellator.func_78374_a(this.left.toDouble, bottomY.toDouble, 0.0D, 0.0D, bottomY / uvScale)
    tessellator.func_78374_a((this.left + this.width).toDouble, bottomY.toDouble, 0.0D, this.width / uvScale, bottomY / uvScale)
    tessellator.func_78384_a(4210752, topAlpha)
    tessellator.func_78374_a((this.left + this.width).toDouble, topY.toDouble, 0.0D, this.width / uvScale, topY / uvScale)
    tessellator.func_78374_a(this.left.toDouble, topY.toDouble, 0.0D, 0.0D, topY / uvScale)
    tessellator.func_78381_a
  }

  /**
   * Unlike overlayBackground, this adds amountScrolled to the vertical values, so the pattern
   * moves with the rows: an offset of 64 shifts it by 64 / 32 = 2 repeats.
   */
  def drawContainerBackground(tessellator: Tessellator) {
    this.mc.func_110434_K.func_110577_a(Gui.field_110325_k)
    GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F)
    val uvScale = 32.0F
    tessellator.func_78382_b
    tessellator.func_78378_d(2105376)
    tessellator.func_78374_a(this.left.toDouble, this.bottom.toDouble, 0.0D, this.left / uvScale, (this.bottom + this.amountScrolled.toInt) / uvScale)
    tessellator.func_78374_a(this.right.toDouble, this.bottom.toDouble, 0.0D, this.right / uvScale, (this.bottom + this.amountScrolled.toInt) / uvScale)
    tessellator.func_78374_a(this.right.toDouble, this.top.toDouble, 0.0D, this.right / uvScale, (this.top + this.amountScrolled.toInt) / uvScale)
    tessellator.func_78374_a(this.left.toDouble, this.top.toDouble, 0.0D, this.left / uvScale, (this.top + this.amountScrolled.toInt) / uvScale)
    tessellator.func_78381_a
  }

  /**
   * y arrives already shifted by the scroll offset, and each slot starts slotHeight below the one
   * before. Only slots overlapping top..bottom are drawn, so rows partly outside are drawn and
   * later hidden by drawScreen's overlays. drawSlot receives the height less 4, which leaves a gap
   * between rows.
   */
  def drawSelectionBox(x: Int, y: Int, mouseX: Int, mouseY: Int) {
    val size = this.getSize
    val tessellator = Tessellator.field_78398_a
    for (slot <- 0 until size) {
      val slotTop = y + slot * this.slotHeight + this.headerPadding
      val slotInnerHeight = this.slotHeight - 4
      if (slotTop <= this.bottom && slotTop + slotInnerHeight >= this.top) {
        if (this.showSelectionBox && this.isSelected(slot)) {
          val boxLeft = this.left + (this.width / 2 - this.getListWidth / 2)
          val boxRight = this.left + this.width / 2 + this.getListWidth / 2
          GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F)
          // The box is two rectangles: the outer one extends 2 pixels beyond the slot's inner area
          // and the inner one 1 pixel, leaving a 1-pixel frame. Example: slotTop 40 and slot
          // height 36 give an outer box from 38 to 74 and an inner box from 39 to 73.
          GL11.glDisable(GL11.GL_TEXTURE_2D)
          tessellator.func_78382_b
          tessellator.func_78378_d(8421504)
          tessellator.func_78374_a(boxLeft.toDouble, (slotTop + slotInnerHeight + 2).toDouble, 0.0D, 0.0D, 1.0D)
          tessellator.func_78374_a(boxRight.toDouble, (slotTop + slotInnerHeight + 2).toDouble, 0.0D, 1.0D, 1.0D)
          tessellator.func_78374_a(boxRight.toDouble, (slotTop - 2).toDouble, 0.0D, 1.0D, 0.0D)
          tessellator.func_78374_a(boxLeft.toDouble, (slotTop - 2).toDouble, 0.0D, 0.0D, 0.0D)
          tessellator.func_78378_d(0)
          tessellator.func_78374_a((boxLeft + 1).toDouble, (slotTop + slotInnerHeight + 1).toDouble, 0.0D, 0.0D, 1.0D)
          tessellator.func_78374_a((boxRight - 1).toDouble, (slotTop + slotInnerHeight + 1).toDouble, 0.0D, 1.0D, 1.0D)
          tessellator.func_78374_a((boxRight - 1).toDouble, (slotTop - 1).toDouble, 0.0D, 1.0D, 0.0D)
          tessellator.func_78374_a((boxLeft + 1).toDouble, (slotTop - 1).toDouble, 0.0D, 0.0D, 0.0D)
          tessellator.func_78381_a
          GL11.glEnable(GL11.GL_TEXTURE_2D)
        }
        this.drawSlot(slot, x, slotTop, slotInnerHeight, tessellator, mouseX, mouseY)
      }
    }
  }

  def drawScreen(mouseX: Int, mouseY: Int, partialTicks: Float) {
    this.mouseX = mouseX
    this.mouseY = mouseY
    this.drawBackground
    val size = this.getSize
    val scrollBarLeft = this.getScrollBarX
    val scrollBarRight = scrollBarLeft + 6
    var listRight = 0
    var relY = 0
    var maxScroll = 0
    var thumbHeight = 0

    // Input is read only while the pointer is strictly inside the list bounds; outside them, no
    // input is read and initialClickY keeps its value.
    if (mouseX > this.left && mouseX < this.right && mouseY > this.top && mouseY < this.bottom) {
      if (Mouse.isButtonDown(0) && this.func_148125_i) {
        // -1 marks a fresh press, -2 a press that must not drag
        if (this.initialClickY == -1.0F) {
          var canDrag = true
          if (mouseY >= this.top && mouseY <= this.bottom) {
            val listLeft = this.left + this.width / 2 - this.getListWidth / 2
            listRight = this.width / 2 + this.getListWidth / 2 + this.left
            relY = mouseY - this.top - this.headerPadding + this.amountScrolled.toInt - 4
            val slot = relY / this.slotHeight
            if (mouseX >= listLeft && mouseX <= listRight && slot >= 0 && relY >= 0 && slot < size) {
              // A double click is a second click on the same slot with func_71386_F less than 250
              // past lastClicked. selectedElement and lastClicked are updated only after
              // elementClicked runs.
              val doubleClick = slot == this.selectedElement && Minecraft.func_71386_F - this.lastClicked < 250L
              this.elementClicked(slot, doubleClick, mouseX, mouseY)
              this.selectedElement = slot
              this.lastClicked = Minecraft.func_71386_F
            } else if (mouseX >= listLeft && mouseX <= listRight && relY < 0) {
              canDrag = false
            }
            // On the bar, one pixel of thumb movement scrolls by maxScroll over the track space
            // the thumb leaves free. Example: view 200 and content 400 give maxScroll 204 and
            // thumb 100, so the multiplier is -1 / (100 / 204) = -2.04. Dragging 10 down then adds
            // 20.4. The floor of 1 keeps the division finite.
            if (mouseX >= scrollBarLeft && mouseX <= scrollBarRight) {
              this.scrollMultiplier = -1.0F
              maxScroll = this.func_148135_f
              if (maxScroll < 1) {
                maxScroll = 1
              }
              thumbHeight = (((this.bottom - this.top) * (this.bottom - this.top)).toFloat / this.getContentHeight.toFloat).toInt
              if (thumbHeight < 32) {
                thumbHeight = 32
              }
              if (thumbHeight > this.bottom - this.top - 8) {
                thumbHeight = this.bottom - this.top - 8
              }
              this.scrollMultiplier /= (this.bottom - this.top - thumbHeight).toFloat / maxScroll.toFloat
            } else {
              // Dragging the content follows the pointer one to one: moving the pointer down
              // lowers the offset.
              this.scrollMultiplier = 1.0F
            }

            if (canDrag) {
              this.initialClickY = mouseY.toFloat
            } else {
              this.initialClickY = -2.0F
            }
          } else {
            this.initialClickY = -2.0F
          }
        } else if (this.initialClickY >= 0.0F) {
          // Subtracting only the movement since the last frame, then moving the anchor, makes the
          // drag incremental; bindAmountScrolled clamps the result below.
          this.amountScrolled -= (mouseY.toFloat - this.initialClickY) * this.scrollMultiplier
          this.initialClickY = mouseY.toFloat
        }
      } else {
        // Drains queued mouse events while mc.field_71474_y.field_85185_A is false. Each wheel
        // event becomes one step of half a slot (18 for a slot height of 36), and wheeling up
        // lowers the offset. Every event is also passed to mc.field_71462_r.func_146274_d.
        while (!this.mc.field_71474_y.field_85185_A && Mouse.next()) {
          var wheel = Mouse.getEventDWheel
          if (wheel != 0) {
            if (wheel > 0) {
              wheel = -1
            } else if (wheel < 0) {
              wheel = 1
            }
            this.amountScrolled += (wheel * this.slotHeight / 2).toFloat
          }
          this.mc.field_71462_r.func_146274_d
        }
        // Arms the next press as fresh, so a click is handled only on the first frame the button
        // is seen down.
        this.initialClickY = -1.0F
      }
    }

    // Clamped after the input and before drawing, so the rows and the thumb use an offset within
    // range.
    this.bindAmountScrolled
    GL11.glDisable(GL11.GL_LIGHTING)
    GL11.glDisable(GL11.GL_FOG)
    val tessellator = Tessellator.field_78398_a
    this.drawContainerBackground(tessellator)
    val listX = this.left + this.width / 2 - this.getListWidth / 2 + 2
    // listY includes the offset and the 4-pixel top margin that func_148124_c and the click test
    // subtract.
    val listY = this.top + 4 - this.amountScrolled.toInt
    this.drawSelectionBox(listX, listY, mouseX, mouseY)
    GL11.glDisable(GL11.GL_DEPTH_TEST)
    val shadowHeight = 4

    // Drawn after the rows, so the strips above top and from bottom down to height hide rows that
    // spill outside the view.
    this.overlayBackground(0, this.top, 255, 255)
    this.overlayBackground(this.bottom, this.height, 255, 255)
    GL11.glEnable(GL11.GL_BLEND)
    OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, 0, 1)
    GL11.glDisable(GL11.GL_ALPHA_TEST)
    GL11.glShadeModel(GL11.GL_SMOOTH)
    GL11.glDisable(GL11.GL_TEXTURE_2D)
    // Two gradients 4 pixels tall: opaque at the top and bottom edges, fading to transparent
    // inward, with blending enabled for the alpha values.
    tessellator.func_78382_b
    tessellator.func_78384_a(0, 0)
    tessellator.func_78374_a(this.left.toDouble, (this.top + shadowHeight).toDouble, 0.0D, 0.0D, 1.0D)
    tessellator.func_78374_a(this.right.toDouble, (this.top + shadowHeight).toDouble, 0.0D, 1.0D, 1.0D)
    tessellator.func_78384_a(0, 255)
    tessellator.func_78374_a(this.right.toDouble, this.top.toDouble, 0.0D, 1.0D, 0.0D)
    tessellator.func_78374_a(this.left.toDouble, this.top.toDouble, 0.0D, 0.0D, 0.0D)
    tessellator.func_78381_a
    tessellator.func_78382_b
    tessellator.func_78384_a(0, 255)
    tessellator.func_78374_a(this.left.toDouble, this.bottom.toDouble, 0.0D, 0.0D, 1.0D)
    tessellator.func_78374_a(this.right.toDouble, this.bottom.toDouble, 0.0D, 1.0D, 1.0D)
    tessellator.func_78384_a(0, 0)
    tessellator.func_78374_a(this.right.toDouble, (this.bottom - shadowHeight).toDouble, 0.0D, 1.0D, 0.0D)
    tessellator.func_78374_a(this.left.toDouble, (this.bottom - shadowHeight).toDouble, 0.0D, 0.0D, 0.0D)
    tessellator.func_78381_a
    maxScroll = this.func_148135_f
    // The bar appears only when the content is taller than the view. The thumb height is the view
    // height squared over the content height, limited to at least 32 and at most the view height
    // less 8; the upper limit wins when the view is under 40.
    if (maxScroll > 0) {
      thumbHeight = (this.bottom - this.top) * (this.bottom - this.top) / this.getContentHeight
      if (thumbHeight < 32) {
        thumbHeight = 32
      }
      if (thumbHeight > this.bottom - this.top - 8) {
        thumbHeight = this.bottom - this.top - 8
      }
      // The thumb position is proportional to the offset: view 200, thumb 100, maxScroll 204 and
      // offset 102 put the thumb 50 below top.
      var thumbTop = this.amountScrolled.toInt * (this.bottom - this.top - thumbHeight) / maxScroll + this.top
      if (thumbTop < this.top) {
        thumbTop = this.top
      }
      tessellator.func_78382_b
      tessellator.func_78384_a(0, 255)
      // Draws the track, then the thumb, then a copy in another color that is 1 pixel shorter and
      // narrower, so the thumb's own color shows along its right and bottom edges.
      tessellator.func_78374_a(scrollBarLeft.toDouble, this.bottom.toDouble, 0.0D, 0.0D, 1.0D)
      tessellator.func_78374_a(scrollBarRight.toDouble, this.bottom.toDouble, 0.0D, 1.0D, 1.0D)
      tessellator.func_78374_a(scrollBarRight.toDouble, this.top.toDouble, 0.0D, 1.0D, 0.0D)
      tessellator.func_78374_a(scrollBarLeft.toDouble, this.top.toDouble, 0.0D, 0.0D, 0.0D)
      tessellator.func_78381_a
      tessellator.func_78382_b
      tessellator.func_78384_a(8421504, 255)
      tessellator.func_78374_a(scrollBarLeft.toDouble, (thumbTop + thumbHeight).toDouble, 0.0D, 0.0D, 1.0D)
      tessellator.func_78374_a(scrollBarRight.toDouble, (thumbTop + thumbHeight).toDouble, 0.0D, 1.0D, 1.0D)
      tessellator.func_78374_a(scrollBarRight.toDouble, thumbTop.toDouble, 0.0D, 1.0D, 0.0D)
      tessellator.func_78374_a(scrollBarLeft.toDouble, thumbTop.toDouble, 0.0D, 0.0D, 0.0D)
      tessellator.func_78381_a
      tessellator.func_78382_b
      tessellator.func_78384_a(12632256, 255)
      tessellator.func_78374_a(scrollBarLeft.toDouble, (thumbTop + thumbHeight - 1).toDouble, 0.0D, 0.0D, 1.0D)
      tessellator.func_78374_a((scrollBarRight - 1).toDouble, (thumbTop + thumbHeight - 1).toDouble, 0.0D, 1.0D, 1.0D)
      tessellator.func_78374_a((scrollBarRight - 1).toDouble, thumbTop.toDouble, 0.0D, 1.0D, 0.0D)
      tessellator.func_78374_a(scrollBarLeft.toDouble, thumbTop.toDouble, 0.0D, 0.0D, 0.0D)
      tessellator.func_78381_a
    }

    // Turns texturing and the alpha test back on, returns to flat shading and disables blending
    // after the shadow and bar drawing.
    GL11.glEnable(GL11.GL_TEXTURE_2D)
    GL11.glShadeModel(GL11.GL_FLAT)
    GL11.glEnable(GL11.GL_ALPHA_TEST)
    GL11.glDisable(GL11.GL_BLEND)

  }
}
