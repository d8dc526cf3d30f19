/*
 * Client screen that links the current player, Objs.username, to a Dropbox account through an
 * authorization code, using the shared Sync state. func_73866_w_ builds the buttons and text
 * field, and sets which are enabled from Objs.internet and from whether Sync.userMap holds the
 * player. The button and key handlers change that state and rerun func_73866_w_ to rebuild the
 * widgets. The draw method only renders, reading hasUser and boxName.
 */
package com.gardalio.wsync.client.gui

import org.lwjgl.input.Keyboard
import com.gardalio.wsync.core.Objs
import net.minecraft.client.gui.GuiButton
import net.minecraft.client.gui.GuiScreen
import net.minecraft.client.gui.GuiTextField
import com.gardalio.wsync.misc.Sync
import cpw.mods.fml.relauncher.SideOnly
import cpw.mods.fml.relauncher.Side

@SideOnly(Side.CLIENT)
class GuiDropbox(guiMenu: GuiScreen) extends GuiScreen {
  var auth : GuiTextField = _
  var hasUser = false
  /**
   * Cached account name, fetched only while it is null, so rebuilding the screen does not query
   * Sync again.
   */
  var boxName : String = _
  
  override def func_73866_w_() {
    super.func_73866_w_()
    
    hasUser = Sync.userMap.contains(Objs.username)
    
    if(hasUser && boxName == null){
      // When Sync is not ready, the player is made active and linked first, so getBoxName has an
      // account to read.
      if(!Sync.ready){
         Sync.switchUser(Objs.username).link
      }
      boxName = Sync.activeUser.getBoxName
    }
        
    Keyboard.enableRepeatEvents(true)
        // Cleared because this method reruns after unlink or authorize. The later get(0) and
        // get(2) lookups rely on the buttons being added in id order.
        this.field_146292_n.clear()

    this.field_146292_n.add(new GuiButton(0, this.field_146294_l / 2 - 100, 86, 98, 20, "Get Code"))
    this.field_146292_n.add(new GuiButton(1, this.field_146294_l / 2 - 100, this.field_146295_m / 4 + 120 + 12, "Main Menu"))
    this.field_146292_n.add(new GuiButton(2, this.field_146294_l / 2 + 2, 86, 98, 20, if(hasUser) "Unlink" else "Authorize"))
    
    // A new field is made on every rebuild, so any code typed so far is dropped.
    auth = new GuiTextField(this.field_146289_q, this.field_146294_l / 2 - 100, 60, 200, 20)
    auth.func_146203_f(50)
    auth.func_146195_b(!hasUser) 
    // Both field flags depend on the link state, and the second also needs Objs.internet. Example
    // for the buttons below: online and unlinked with an empty field gives Get Code enabled and
    // Authorize disabled. Once linked, Get Code is off and Unlink is on.
    auth.func_146184_c(Objs.internet && !hasUser) 

    (this.field_146292_n.get(2).asInstanceOf[GuiButton]).field_146124_l = Objs.internet && (auth.func_146179_b.trim().length() > 0 || hasUser)
    (this.field_146292_n.get(0).asInstanceOf[GuiButton]).field_146124_l = Objs.internet && !hasUser
  }
  
  override def func_146281_b() {
    Keyboard.enableRepeatEvents(false)
  }
  
  override def func_146284_a(button: GuiButton) {
    if (button.field_146124_l){
      if (button.field_146127_k == 1) this.field_146297_k.func_147108_a(guiMenu)
      else if(button.field_146127_k == 0){
        // Makes the player's entry active and calls asNew on it. Authorize needs this active user.
        Sync.switchUser(Objs.username)
        Sync.activeUser.asNew
      }
      else if(button.field_146127_k == 2){
        if(hasUser){
          // Drops the stored user and the active user, then rebuilds so the button reads Authorize
          // again.
          Sync.removeUser(Objs.username)
          Sync.activeUser = null
          hasUser = false
          func_73866_w_()
        }
        else{
          // Before Get Code there may be no active user, and then there is no name.
          val name = if(Sync.activeUser == null) null else Sync.activeUser.initUser(auth.func_146179_b)
          // A null name leaves the screen unchanged.
          if(name != null){
            boxName = name
            func_73866_w_()
          }
        }
      }
    }
  }
  
  override def func_73869_a(key: Char, num: Int) {
    auth.func_146201_a(key, num)
    
    (this.field_146292_n.get(2).asInstanceOf[GuiButton]).field_146124_l = Objs.internet && (auth.func_146179_b.trim().length() > 0 || hasUser)
    
    // Enter or keypad Enter presses the button at index 0, which is Get Code, not Authorize.
    if(num == 28 || num == 156){
      func_146284_a(this.field_146292_n.get(0).asInstanceOf[GuiButton])
    }
  }
  
  override def func_73864_a(mouseX: Int, mouseY: Int, button: Int) {
    super.func_73864_a(mouseX, mouseY, button)
    auth.func_146192_a(mouseX, mouseY, button)
  }
  
  override def func_73863_a(mouseX: Int, mouseY: Int, partialTicks: Float) {
    func_146276_q_
    if(Objs.internet) this.func_73732_a(this.field_146289_q, "World Sync - DropBox: " + (if(hasUser) "\u00A72Linked to: " + boxName + "!" else "\u00A74Unlinked!"), this.field_146294_l / 2, 20, 16777215) else this.func_73732_a(this.field_146289_q, "World Sync - DropBox: \u00A74Could not connect to servers!", this.field_146294_l / 2, 20, 16777215)
    this.func_73731_b(this.field_146289_q, "Authorization Code", this.field_146294_l / 2 - 100, 47, 10526880)
    
    func_73732_a(field_146289_q, "1. Press 'Get Code' and login to dropbox.", field_146294_l / 2, 120, 16777215)
    func_73732_a(field_146289_q, "2. Authorize this 'app' and copy the authorization code.", field_146294_l / 2, 140, 16777215)
    func_73732_a(field_146289_q, "3. Paste the code in the text box and press 'Authorize'.", field_146294_l / 2, 160, 16777215)
    
    auth.func_146194_f
    
    // super comes last so the buttons are drawn over the text.
    super.func_73863_a(mouseX, mouseY, partialTicks)
  } 
}
