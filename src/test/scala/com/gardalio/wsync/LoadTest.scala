/*
 * Checks what loading the mod sets up in the running game: the FileManager folders, the user name,
 * users stored before the start, and the single Dropbox button the main menu gains. The
 * constructor writes userData.xml before each test's first Host.mc, so a game started by this
 * class already finds Alex stored.
 */
package com.gardalio.wsync

import java.io.{ByteArrayOutputStream, File, PrintStream}

import com.gardalio.wsync.client.gui.{ButtonDropbox, GuiDropbox}
import com.gardalio.wsync.core.Objs
import com.gardalio.wsync.misc.Sync
import cpw.mods.fml.common.gameevent.TickEvent.Phase
import net.minecraft.client.gui.GuiMainMenu
import org.apache.commons.io.FileUtils
import org.junit.Assert._
import org.junit.Test
import org.lwjgl.opengl.GL11

class LoadTest {
  // a user stored by an earlier game
  val userData = new File(Host.gameDir, "wSync/data/userData.xml")
  if (!userData.exists) FileUtils.write(userData, "<data key=\"userData\"><string key=\"Alex\" value=\"alexToken\"/></data>", "UTF-8")

  @Test def loadMakesFileManagerAndRegistersEventsOnBothBuses() {
    Host.mc
    // FileManager adds the trailing slash to the folder it is given.
    assertEquals(new File(Host.gameDir, "wSync").getPath + "/", Objs.fileManager.mainFolder)
    assertTrue(new File(Host.gameDir, "wSync/temp/zips/client").isDirectory)
    assertEquals("Steve", Objs.username)
    assertEquals("alexToken", Sync.getUserData("Alex"))
    // the FML bus delivers the tick that adds the button, the Forge bus the click on it
    Host.menu()
    Host.click(10)
    assertTrue(Host.screen.isInstanceOf[GuiDropbox])
  }

  @Test def storedUserLinksWithItsOwnToken() {
    Host.mc
    Sync.switchUser("Alex").link
    assertEquals("alexToken", Sync.activeUser.getBoxName)
  }

  @Test def mainMenuGetsOneDropboxButtonDrawnWithItsTexture() {
    Host.mc
    Host.mc.func_147108_a(new GuiMainMenu)
    // A START tick adds nothing, and two END ticks in a row still leave exactly one button 10.
    Host.tick(Phase.START)
    assertFalse(Host.buttons.exists(_.field_146127_k == 10))
    Host.tick()
    Host.tick()
    val added = Host.buttons.filter(_.field_146127_k == 10)
    assertEquals(1, added.size)
    assertTrue(added.head.isInstanceOf[ButtonDropbox])
    assertEquals((317, 192), (added.head.field_146128_h, added.head.field_146129_i))

    val errors = new ByteArrayOutputStream
    val err = System.err
    // Swapping System.err out catches anything the draw prints, and the finally puts the original
    // stream back even if drawing throws.
    System.setErr(new PrintStream(errors))
    try Host.screen.func_73863_a(0, 0, 0) finally System.setErr(err)
    assertTrue(GL11.glIsEnabled(GL11.GL_BLEND))
    assertEquals("", errors.toString)
  }
}
