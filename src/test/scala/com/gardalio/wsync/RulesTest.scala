/*
 * Checks the rules that need no Dropbox: Data written and read through a FileManager of its own, a
 * folder zipped and unzipped, which edit time WorldData picks, and how the GuiSync lists draw,
 * hit-test and scroll. The Screen subclass records drawn text and hover lines instead of showing
 * them, so the tests can compare them as values.
 */
package com.gardalio.wsync

import java.io.File
import java.util.{List => JList}

import com.gardalio.wsync.client.gui.GuiSync
import com.gardalio.wsync.misc.{Data, FileManager, WorldData}
import net.minecraft.client.gui.{FontRenderer, GuiButton}
import org.apache.commons.io.FileUtils
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConversions._
import scala.collection.mutable.ListBuffer

class RulesTest {
  val files = new FileManager(new File(Host.gameDir, "rules").getPath)

  def world(name: String, edit: Long) = { val data = new Data(name); data.setLong("edit", edit); data }
  def worlds(all: Data*) = { val data = new Data("worldData"); all.foreach(data.setData); new WorldData(data) }

  /**
   * A world management screen over the given data, keeping what it writes.
   */
  class Screen(client: WorldData, server: WorldData) extends GuiSync(null) {
    val written = ListBuffer[String]()
    val hover = ListBuffer[String]()
    // The shared client and server WorldData are assigned before func_146280_a, which gets the 427
    // by 240 size that the coordinates in the tests below are measured against.
    WorldData.worldDataClient = client
    WorldData.worldDataServer = server
    func_146280_a(Host.mc, 427, 240)
    override def func_73731_b(font: FontRenderer, text: String, x: Int, y: Int, colour: Int) = written += text.takeWhile(_ != ' ')
    override def drawHoveringText(lines: JList[String], x: Int, y: Int, font: FontRenderer) = hover ++= lines
  }

  @Test def nestedDataSurvivesWriteAndRead() {
    val data = new Data("userData")
    // The string holds XML special characters and the long holds its largest value; both must come
    // back unchanged through attributes and toString/toLong.
    data.setString("Steve", "token <&\">")
    data.setLong("count", Long.MaxValue)
    val nested = world("World One", 5L)
    nested.setString("note", "x")
    data.setData(nested)
    files.writeData(data)
    assertTrue(files.canReadData("userData"))
    assertFalse(files.canReadData("data/", "missing"))
    val read = files.readData("userData")
    assertEquals("userData", read.key)
    assertEquals("token <&\">", read.StringDataMap("Steve"))
    assertEquals(Long.MaxValue, read.getLong("count"))
    assertEquals(5L, read.getData("World One").getLong("edit"))
    assertEquals("x", read.getData("World One").StringDataMap("note"))
  }

  @Test def worldFolderWithSubfolderSurvivesZipAndUnzip() {
    val folder = new File(Host.gameDir, "zipme")
    FileUtils.write(new File(folder, "level.dat"), "level", "UTF-8")
    FileUtils.write(new File(folder, "region/r.0.0.mca"), "region", "UTF-8")
    // This empty folder comes back only because addToZip writes an entry for each directory and
    // unzipit recreates it with mkdirs.
    new File(folder, "data").mkdirs()
    files.zipit(folder, "temp/zips/client/")
    val out = new File(Host.gameDir, "unzipped")
    files.unzipit(new File(files.mainFolder + "temp/zips/client/zipme.zip"), out)
    assertEquals("level", FileUtils.readFileToString(new File(out, "level.dat"), "UTF-8"))
    assertEquals("region", FileUtils.readFileToString(new File(out, "region/r.0.0.mca"), "UTF-8"))
    assertTrue(new File(out, "data").isDirectory)
  }

  @Test def minimizeTakesRealEditOnlyWhileEditIsUnderHurdle() {
    val downloaded = world("Downloaded", 100L)
    downloaded.setLong("edit_real", 50L)
    downloaded.setLong("hurdle", 200L)
    val played = world("Played", 300L)
    played.setLong("edit_real", 50L)
    played.setLong("hurdle", 200L)
    val data = worlds(downloaded, played, world("Plain", 7L))
    // Downloaded has edit 100, under its hurdle of 200, so edit_real 50 is taken; Played has edit
    // 300, which is not under it, so 300 stays; Plain has no hurdle and keeps 7.
    assertEquals(50L, data.minimizeOne("Downloaded").edit)
    assertEquals(300L, data.minimizeOne("Played").edit)
    assertEquals(7L, data.minimizeOne("Plain").edit)
  }

  @Test def listsColourWorldsByEditTimeAndShowLegendOnHover() {
    val screen = new Screen(worlds(world("New", 5L), world("Old", 1L), world("Same", 3L), world("Local", 1L)),
      worlds(world("New", 4L), world("Old", 2L), world("Same", 3L), world("Remote", 1L)))
    screen.func_73863_a(0, 0, 0)
    // Each list is drawn in name order, and each name gets a prefix chosen by comparing edit
    // times. New is 5 against 4, so its client row shares a prefix with the server row of Old,
    // which is 2 against 1. The older copies share a second prefix, Same shares a third, and Local
    // and Remote, each on one side only, share a fourth.
    assertEquals(List("\u00A79Local", "\u00A72New", "\u00A76Old", "\u00A7fSame", "\u00A76New", "\u00A72Old", "\u00A79Remote", "\u00A7fSame"),
      screen.written.filter(_.startsWith("\u00A7")).toList)
    assertTrue(screen.hover.isEmpty)
    screen.func_73863_a(427 - 16, 15, 0)
    assertEquals(4, screen.hover.size)
  }

  @Test def slotAtPointFindsRowsOfEitherList() {
    val screen = new Screen(worlds(world("A", 1L), world("B", 1L)), worlds(world("C", 1L)))
    val client = screen.worldListClient
    val server = screen.worldListServer
    // In the client list, row 0 spans x 17 to 196 and y 36 to 71, so y 72 is row 1 and y 35 is
    // above the list. At y 108 a third row would begin, but there is none, and x 200 lies past the
    // rows.
    assertEquals(List(0, 0, 1, -1, -1, -1), List(client.func_148124_c(17, 36), client.func_148124_c(196, 71),
      client.func_148124_c(100, 72), client.func_148124_c(100, 35), client.func_148124_c(100, 108), client.func_148124_c(200, 40)))
    assertEquals(List(0, 0, -1, -1), List(server.func_148124_c(230, 40), server.func_148124_c(409, 40),
      server.func_148124_c(220, 40), server.func_148124_c(300, 72)))
  }

  @Test def scrollingIsClampedToTheContent() {
    val screen = new Screen(worlds((1 to 6).map(i => world("W" + i, 1L)): _*), worlds(world("Only", 1L)))
    val list = screen.worldListClient
    list.scrollBy(1000)
    // Six rows give 6 * 36 = 216 against 176 - 32 - 4 = 140, so scrolling stops at 216 - 140 = 76
    // one way and at 0 the other.
    assertEquals(6 * 36 - (176 - 32 - 4), list.getAmountScrolled)
    list.scrollBy(-1000)
    assertEquals(0, list.getAmountScrolled)
    list.scrollDownButtonID = 7
    list.actionPerformed(new GuiButton(7, 0, 0, ""))
    assertEquals(24, list.getAmountScrolled)
    // a list that fits is centred: half the spare room above it
    screen.worldListServer.scrollBy(0)
    assertEquals((36 - 140) / 2, screen.worldListServer.getAmountScrolled)
  }
}
