/*
 * Drives the Dropbox screen through the running game as a player would: each test opens it from
 * the main menu with Host.click(10), presses its buttons by id and checks GuiDropbox, Sync and the
 * userData file that Objs.fileManager writes. JUnit runs the constructor before every test, so
 * each one starts with an empty user map, saved to disk, and no active user.
 */
package com.gardalio.wsync

import com.gardalio.wsync.client.gui.GuiDropbox
import com.gardalio.wsync.core.Objs
import com.gardalio.wsync.misc.Sync
import net.minecraft.client.gui.GuiMainMenu
import org.junit.Assert._
import org.junit.Test

class DropboxScreenTest {
  Host.mc
  Sync.userMap.clear()
  Sync.saveUserData()
  Sync.activeUser = null

  def open(): GuiDropbox = {
    Host.menu()
    Host.click(10)
    Host.screen.asInstanceOf[GuiDropbox]
  }

  /**
   * Reads the file back from disk, so it sees only what the screen has saved; None means the file
   * has no entry for Steve.
   */
  def storedToken = Objs.fileManager.readData("userData").StringDataMap.get("Steve")

  @Test def dropboxButtonOpensScreenUnlinkedOrLinked() {
    val unlinked = open()
    assertTrue(Objs.internet)
    assertFalse(unlinked.hasUser)
    assertEquals("Authorize", Host.button(2).field_146126_j)

    Host.link("screenToken")
    val linked = open()
    assertTrue(linked.hasUser)
    assertEquals("screenToken", linked.boxName)
    assertEquals("Unlink", Host.button(2).field_146126_j)
  }

  @Test def getCodeStartsNewSignIn() {
    open()
    Host.click(0)
    assertEquals("Steve", Sync.activeUser.userName)
    assertNotNull(Sync.activeUser.webAuth)
  }

  @Test def authorizeStoresTokenAndShowsAccount() {
    val screen = open()
    Host.click(0)
    Host.screen.func_73864_a(Host.screen.field_146294_l / 2, 70, 0)
    assertFalse(Host.button(2).field_146124_l)
    // Two spaces alone leave button 2's field_146124_l false, just as it was with the field empty.
    Host.typeKeys("  ")
    assertFalse(Host.button(2).field_146124_l)
    Host.typeKeys("authToken")
    Host.click(2)
    assertEquals(Some("authToken"), storedToken)
    assertTrue(screen.hasUser)
    assertEquals("authToken", screen.boxName)
    assertTrue(Sync.ready)
  }

  @Test def unlinkRemovesUserAndMainMenuReturns() {
    Host.link("unlinkToken")
    val screen = Host.screen.asInstanceOf[GuiDropbox]
    Host.click(2)
    assertFalse(screen.hasUser)
    assertEquals(None, storedToken)
    assertEquals("Authorize", Host.button(2).field_146126_j)
    // a code typed then, without Get Code, links nothing
    Host.screen.func_73864_a(Host.screen.field_146294_l / 2, 70, 0)
    Host.typeKeys("lateToken")
    Host.click(2)
    assertFalse(screen.hasUser)
    assertEquals(None, storedToken)
    // Button 1 leaves the screen for GuiMainMenu.
    Host.click(1)
    assertTrue(Host.screen.isInstanceOf[GuiMainMenu])
  }
}
