package com.gardalio.wsync.misc

import java.io.{File, FileInputStream, FileOutputStream}
import java.nio.file.{Files, StandardCopyOption}
import java.util.zip.{ZipEntry, ZipInputStream, ZipOutputStream}

import com.gardalio.wsync.core.Dirs

import scala.xml.XML

/**
 * Keeps the mod's files under one folder: the Dirs folders, the data files and the world zips.
 */
class FileManager(folder: String) {
  /**
   * Ends in a slash so the Dirs paths can be appended directly.
   */
  val mainFolder: String = folder + "/"

  Seq(Dirs.TEMP_ZIPS_SERVER, Dirs.TEMP_ZIPS_CLIENT, Dirs.TEMP_WORLD_DATA, Dirs.USER_DATA, Dirs.WORLD_DATA)
    .foreach(dir => new File(mainFolder + dir).mkdirs())

  private def dataFile(dir: String, name: String) = new File(mainFolder + dir + name + ".xml")

  def canReadData(dir: String, name: String): Boolean = dataFile(dir, name).isFile
  def canReadData(name: String): Boolean = canReadData(Dirs.USER_DATA, name)

  def readData(dir: String, name: String): Data = Data.fromXml(XML.loadFile(dataFile(dir, name)))
  def readData(name: String): Data = readData(Dirs.USER_DATA, name)

  private def write(dir: String, data: Data) = XML.save(dataFile(dir, data.key).getPath, data.toXml, "UTF-8", true)
  def writeData(data: Data) = write(Dirs.USER_DATA, data)
  def writeClientData(data: Data) = write(Dirs.WORLD_DATA, data)
  def writeServerData(data: Data) = write(Dirs.TEMP_WORLD_DATA, data)

  /**
   * Writes <dir>/<folder name>.zip with the folder's files and subfolders, named relative to the folder.
   */
  def zipit(folder: File, dir: String) {
    val zip = new ZipOutputStream(new FileOutputStream(mainFolder + dir + folder.getName + ".zip"))
    try addToZip(zip, folder, "") finally zip.close()
  }

  private def addToZip(zip: ZipOutputStream, folder: File, path: String) {
    folder.listFiles.foreach { file =>
      if (file.isDirectory) {
        zip.putNextEntry(new ZipEntry(path + file.getName + "/"))
        addToZip(zip, file, path + file.getName + "/")
      } else {
        zip.putNextEntry(new ZipEntry(path + file.getName))
        Files.copy(file.toPath, zip)
      }
      zip.closeEntry()
    }
  }

  /**
   * Recreates the zip's files and folders under dest.
   */
  def unzipit(zipFile: File, dest: File) {
    val zip = new ZipInputStream(new FileInputStream(zipFile))
    try {
      var entry = zip.getNextEntry
      while (entry != null) {
        val file = new File(dest, entry.getName)
        if (entry.isDirectory) file.mkdirs()
        else {
          file.getParentFile.mkdirs()
          Files.copy(zip, file.toPath, StandardCopyOption.REPLACE_EXISTING)
        }
        entry = zip.getNextEntry
      }
    } finally zip.close()
  }
}
