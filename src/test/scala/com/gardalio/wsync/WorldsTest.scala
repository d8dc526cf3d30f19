/*
 * Plays world sync end to end against the Dropbox folder named by dropbox.dir. Each test links a
 * fresh token, makes saves with Host.world, opens GuiSync from the world list and presses its
 * buttons. It then checks the saves folder, the client worldData record, the token's Steve folder
 * and the LoadFrame progress text. The constructor empties saves and deletes the client record
 * before each test, so only the worlds a test makes are listed.
 */
package com.gardalio.wsync

import java.awt.Robot
import java.awt.event.InputEvent
import java.io.File

import com.gardalio.wsync.client.gui.GuiSync
import com.gardalio.wsync.core.Objs
import com.gardalio.wsync.misc.{Data, LoadFrame, Sync, WorldDataMin}
import net.minecraft.client.gui.{GuiSelectWorld, GuiYesNo}
import org.apache.commons.io.FileUtils
import org.junit.Assert._
import org.junit.Test
import org.lwjgl.opengl.Display

import scala.io.Source
import scala.xml.XML

class WorldsTest {
  Host.mc
  FileUtils.cleanDirectory(new File(Host.gameDir, "saves"))
  new File(Host.gameDir, "wSync/data/worldData.xml").delete()

  def worldList() = {
    Host.menu()
    Host.click(1)
    Host.tick()
  }

  def openSync(): GuiSync = {
    worldList()
    Host.click(10)
    Host.screen.asInstanceOf[GuiSync]
  }

  def names(worlds: Seq[WorldDataMin]) = worlds.map(_.name).toList
  /**
   * Each token gets its own Dropbox folder, which Host.link deletes first, so one test never sees
   * another's uploads.
   */
  def server(token: String, file: String) = new File(Host.dropbox(token), "Steve/" + file)
  def clientRecords = Objs.fileManager.readData("data/", "worldData").dataDataMap.keySet
  def serverRecords(token: String) = Data.fromXml(XML.loadFile(server(token, "worldData.xml"))).dataDataMap
  def progress = LoadFrame.panel.taskOutput.getText

  /**
   * Selects the client row, presses button 2 and returns whatever screen is then shown, which the
   * callers expect to be GuiSync again.
   */
  def upload(gui: GuiSync, row: Int): GuiSync = {
    gui.worldListClient.elementClicked(row, false, 0, 0)
    Host.click(2)
    Host.screen.asInstanceOf[GuiSync]
  }

  @Test def worldListGetsWSyncButtonOnlyWhenLinked() {
    Sync.userMap.clear()
    Sync.activeUser = null
    worldList()
    assertFalse(Host.button(10).field_146124_l)
    Host.link("listToken")
    worldList()
    Host.tick()
    val wsync = Host.buttons.filter(_.field_146127_k == 10)
    assertEquals(1, wsync.size)
    assertEquals("WSync", wsync.head.field_146126_j)
    assertTrue(wsync.head.field_146124_l)
    assertEquals(List(118, 118), Host.buttons.take(2).map(_.field_146120_f).toList)
    // Once linked, the first two buttons are 118 wide and button 3 sits at half the width plus 4
    // plus 32.
    assertEquals(Host.screen.field_146294_l / 2 + 4 + 32, Host.button(3).field_146128_h)
  }

  @Test def wsyncSetsUpWorldDataAndOpensBothLists() {
    Host.link("setupToken")
    Host.world("Beta", 2000000L)
    Host.world("Alpha", 1000000L)
    // The empty Junk folder gets no record, and Alpha and Beta are listed by name, not by edit
    // time.
    new File(Host.gameDir, "saves/Junk").mkdirs()
    val gui = openSync()
    assertTrue(server("setupToken", "").isDirectory)
    assertEquals(Set("Alpha", "Beta"), clientRecords)
    assertEquals(List("Alpha", "Beta"), names(gui.clientWorlds))
    assertEquals(Nil, names(gui.serverWorlds))

    // A worldData.xml placed straight into Dropbox is what the server list shows the next time
    // GuiSync opens.
    FileUtils.write(server("setupToken", "worldData.xml"), "<data key=\"worldData\"><data key=\"Gamma\"><long key=\"edit\" value=\"5\"/></data></data>", "UTF-8")
    assertEquals(List("Gamma"), names(openSync().serverWorlds))
  }

  @Test def uploadPutsZipAndWorldDataInDropbox() {
    Host.link("uploadToken")
    Host.world("Alpha", 1000000L)
    val gui = upload(openSync(), 0)
    assertTrue(server("uploadToken", "Alpha.zip").isFile)
    assertEquals(1000000L, serverRecords("uploadToken")("Alpha").getLong("edit"))
    assertEquals(List("Alpha"), names(gui.serverWorlds))
    assertTrue(progress.contains("Successfuly finished Sync Job: Upload World"))
  }

  @Test def downloadUnzipsServerWorldIntoSaves() {
    Host.link("downloadToken")
    val alpha = Host.world("Alpha", 1000000L)
    upload(openSync(), 0)
    FileUtils.deleteDirectory(alpha)
    val gui = openSync()
    gui.worldListServer.elementClicked(0, false, 0, 0)
    Host.click(1)
    assertEquals("region of Alpha", Source.fromFile(new File(alpha, "region/r.0.0.mca")).mkString)
    // The download records the uploaded edit time, 1000000, as edit_real.
    assertEquals(1000000L, Objs.fileManager.readData("data/", "worldData").getData("Alpha").getLong("edit_real"))
    assertTrue(progress.contains("Successfuly finished Sync Job: Download World"))

    // a world whose zip is not in Dropbox is not recorded as downloaded
    FileUtils.write(server("downloadToken", "worldData.xml"), "<data key=\"worldData\"><data key=\"Gone\"><long key=\"edit\" value=\"5\"/></data></data>", "UTF-8")
    openSync().worldListServer.elementClicked(0, false, 0, 0)
    Host.click(1)
    assertTrue(progress.contains("Error during Sync Job: Download World"))
    assertFalse(clientRecords.contains("Gone"))
  }

  def syncFirstWorld(gui: GuiSync) {
    gui.worldListClient.elementClicked(0, false, 0, 0)
    Host.click(3)
  }

  @Test def syncUpdatesWhicheverSideIsNewer() {
    Host.link("syncToken")
    val alpha = Host.world("Alpha", 1000000L)
    upload(openSync(), 0)
    // Rewriting Alpha sets its level.dat time to 3000000, newer than the 1000000 on the server, so
    // the sync uploads; a second sync finds both sides at 3000000.
    Host.world("Alpha", 3000000L)
    syncFirstWorld(openSync())
    assertTrue(progress.contains("Updating server."))
    assertEquals(3000000L, serverRecords("syncToken")("Alpha").getLong("edit"))
    syncFirstWorld(Host.screen.asInstanceOf[GuiSync])
    assertTrue(progress.contains("Nothing to sync."))

    // Now the server record says 5000000, newer than the local 3000000, so the sync downloads and
    // the uploaded region file replaces the local change.
    FileUtils.write(server("syncToken", "worldData.xml"), "<data key=\"worldData\"><data key=\"Alpha\"><long key=\"edit\" value=\"5000000\"/></data></data>", "UTF-8")
    FileUtils.write(new File(alpha, "region/r.0.0.mca"), "changed", "UTF-8")
    syncFirstWorld(openSync())
    assertTrue(progress.contains("Updating client."))
    assertEquals("region of Alpha", FileUtils.readFileToString(new File(alpha, "region/r.0.0.mca"), "UTF-8"))
  }

  @Test def syncAllBringsEveryWorldToBothSides() {
    Host.link("allToken")
    // Beta now exists only in Dropbox and Alpha only in saves, so button 5 has to move one world
    // each way.
    val beta = Host.world("Beta", 2000000L)
    upload(openSync(), 0)
    FileUtils.deleteDirectory(beta)
    Host.world("Alpha", 1000000L)
    openSync()
    Host.click(5)
    assertTrue(new File(beta, "level.dat").isFile)
    assertTrue(server("allToken", "Alpha.zip").isFile)
    assertEquals(Set("Alpha", "Beta"), serverRecords("allToken").keySet)
  }

  @Test def deleteFromListsAsksFirst() {
    Host.link("deleteToken")
    val alpha = Host.world("Alpha", 1000000L)
    upload(openSync(), 0)
    val beta = Host.world("Beta", 2000000L)
    // Selects a row, presses button 4, expects GuiYesNo and answers with button 0 for yes or
    // button 1 for no.
    def confirm(list: GuiSync => Unit, yes: Boolean) {
      list(Host.screen.asInstanceOf[GuiSync])
      Host.click(4)
      assertTrue(Host.screen.isInstanceOf[GuiYesNo])
      Host.click(if (yes) 0 else 1)
    }
    openSync()
    confirm(_.worldListClient.elementClicked(1, false, 0, 0), false)
    assertTrue(beta.isDirectory)
    confirm(_.worldListClient.elementClicked(1, false, 0, 0), true)
    assertFalse(beta.exists)
    assertEquals(Set("Alpha"), clientRecords)
    // Deleting the server row removes the zip and the record in Dropbox but leaves the local save
    // in place.
    confirm(_.worldListServer.elementClicked(0, false, 0, 0), true)
    assertFalse(server("deleteToken", "Alpha.zip").exists)
    assertTrue(serverRecords("deleteToken").isEmpty)
    assertTrue(alpha.isDirectory)
  }

  @Test def deleteFromGameWorldListAlsoLeavesDropbox() {
    Host.link("gameDeleteToken")
    val alpha = Host.world("Alpha", 1000000L)
    upload(openSync(), 0)
    // Button 0 leaves GuiSync for the game's world list, where button 2 asks to delete and button
    // 1 declines, keeping the zip.
    Host.click(0)
    Host.click(2)
    Host.click(1)
    assertTrue(server("gameDeleteToken", "Alpha.zip").isFile)
    // Confirming this time removes the save, its client record and its Dropbox copy together.
    Host.click(2)
    Host.click(0)
    assertFalse(alpha.exists)
    assertEquals(Set(), clientRecords)
    assertFalse(server("gameDeleteToken", "Alpha.zip").exists)
    assertTrue(serverRecords("gameDeleteToken").isEmpty)
  }

  @Test def cancelReturnsToWorldList() {
    Host.link("cancelToken")
    openSync()
    Host.click(0)
    assertTrue(Host.screen.isInstanceOf[GuiSelectWorld])
  }

  @Test def listsScrollAndSelectRowsWithTheMouse() {
    Host.link("scrollToken")
    (1 to 6).foreach(i => Host.world("World" + i, 1000000L * i))
    upload(openSync(), 0)
    val gui = Host.screen.asInstanceOf[GuiSync]
    val robot = new Robot
    robot.mouseMove(Display.getX + 50, Display.getY + 50)
    // Each frame presses or releases the real mouse if asked, waits for the event, lets Display
    // take it in, then calls func_73863_a with the given point.
    def frame(x: Int, y: Int, press: Option[Boolean] = None) {
      press.foreach(down => if (down) robot.mousePress(InputEvent.BUTTON1_DOWN_MASK) else robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK))
      Thread.sleep(100)
      Display.processMessages()
      gui.func_73863_a(x, y, 0)
    }
    frame(100, 100)
    robot.mouseWheel(1)
    frame(100, 100)
    assertEquals(18, gui.worldListClient.getAmountScrolled)
    frame(100, 100, Some(true))
    // With 18 scrolled, a press at y 100 selects client row 2, which enables every button except
    // download.
    assertEquals(2, gui.selectedClient)
    assertEquals(List(false, true, true, true), List(gui.download, gui.upload, gui.sync, gui.delete).map(_.field_146124_l))
    frame(100, 90)
    // Keeping the button down and moving up 10 moves the content with the pointer: 18 + 10 = 28.
    assertEquals(28, gui.worldListClient.getAmountScrolled)

    // the one server row sits centred in its list; its margin is no row
    frame(300, 100, Some(false))
    frame(220, 100, Some(true))
    assertEquals(-1, gui.selectedServer)
    frame(300, 100, Some(false))
    frame(300, 100, Some(true))
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK)
    // Selecting the server row clears the client selection, so only sync and delete stay enabled.
    assertEquals((0, -1), (gui.selectedServer, gui.selectedClient))
    assertEquals(List(false, false, true, true), List(gui.download, gui.upload, gui.sync, gui.delete).map(_.field_146124_l))

    // the client list's bar, drawn at its left edge, drags the content the other way and faster
    frame(50, 100)
    frame(8, 100, Some(true))
    frame(8, 110)
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK)
    // Dragging the bar down 10 adds 10 * 76 / 48, which integer division makes 15, for a total of
    // 43; 76 is the scroll limit for six rows.
    assertEquals(28 + 10 * 76 / 48, gui.worldListClient.getAmountScrolled)
  }
}
