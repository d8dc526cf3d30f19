package com.gardalio.wsync

import java.io.File
import java.nio.file.Files
import java.util.ArrayList

import cpw.mods.fml.common.FMLCommonHandler
import cpw.mods.fml.common.gameevent.TickEvent.{ClientTickEvent, Phase}
import cpw.mods.fml.relauncher.ReflectionHelper
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.{GuiButton, GuiMainMenu, GuiScreen}
import net.minecraft.client.main.Main
import org.apache.commons.io.FileUtils

import scala.collection.JavaConversions._

/**
 * The game as the launcher starts it, once a test JVM, and the steps a player takes in it.
 */
object Host {
  val gameDir: File = Files.createTempDirectory(new File("target").toPath, "game").toFile
  lazy val mc: Minecraft = Main.start(gameDir, "Steve", "com.gardalio.wsync.WorldSync")

  def dropbox(token: String) = new File(System.getProperty("dropbox.dir"), token)

  def screen: GuiScreen = mc.field_71462_r
  def buttons: Seq[GuiButton] = ReflectionHelper.getPrivateValue[ArrayList[GuiButton], GuiScreen](classOf[GuiScreen], screen, 4)
  def button(id: Int): GuiButton = buttons.find(_.field_146127_k == id).get
  def click(id: Int) = screen.func_73864_a(button(id).field_146128_h, button(id).field_146129_i, 0)
  def tick(phase: Phase = Phase.END) = FMLCommonHandler.instance.bus.post(new ClientTickEvent(phase))
  def typeKeys(text: String) = text.foreach(key => screen.func_73869_a(key, 0))

  def menu() = { mc.func_147108_a(new GuiMainMenu); tick() }

  /**
   * Links the player to a fresh account: Unlink if linked, Get Code, the code typed into the field, Authorize.
   */
  def link(code: String) {
    FileUtils.deleteDirectory(dropbox(code))
    menu()
    click(10)
    if (button(2).field_146126_j == "Unlink") click(2)
    click(0)
    screen.func_73864_a(screen.field_146294_l / 2, 70, 0)
    typeKeys(code)
    click(2)
  }

  /**
   * A save with a level.dat edited at the given time and a region subfolder.
   */
  def world(name: String, edit: Long): File = {
    val folder = new File(gameDir, "saves/" + name)
    FileUtils.write(new File(folder, "region/r.0.0.mca"), "region of " + name, "UTF-8")
    FileUtils.write(new File(folder, "level.dat"), "level of " + name, "UTF-8")
    new File(folder, "level.dat").setLastModified(edit)
    folder
  }
}
