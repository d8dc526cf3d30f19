/*
 * Checks that with Dropbox unreachable the mod sets nothing up and its screen offers no sign-in,
 * while deleting a save from the game's own world list still works.
 */
package com.gardalio.wsync

import java.io.File

import com.gardalio.wsync.client.gui.GuiDropbox
import com.gardalio.wsync.core.Objs
import org.junit.Assert._
import org.junit.Test

/**
 * Runs in a JVM where dropbox.com does not resolve.
 */
class OfflineTest {

  @Test def offlineLoadStaysIdleAndScreenCannotConnect() {
    Host.mc
    assertNull(Objs.fileManager)
    assertNull(Objs.username)
    assertFalse(new File(Host.gameDir, "wSync").exists)

    Host.menu()
    Host.click(10)
    val screen = Host.screen.asInstanceOf[GuiDropbox]
    assertFalse(Objs.internet)
    assertFalse(screen.hasUser)
    assertFalse(Host.button(0).field_146124_l)
    assertFalse(Host.button(2).field_146124_l)
  }

  @Test def offlineDeleteFromWorldListDeletesOnlyTheSave() {
    Host.mc
    val alpha = Host.world("Alpha", 1000000L)
    Host.menu()
    // Button 1 opens the world list, button 2 asks about deletion and button 0 confirms it, as in
    // WorldsTest.
    Host.click(1)
    Host.click(2)
    Host.click(0)
    assertFalse(alpha.exists)
  }
}
