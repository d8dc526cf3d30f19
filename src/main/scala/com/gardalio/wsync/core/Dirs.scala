/*
 * Relative folder paths, each ending in a slash, appended to the file manager's main folder.
 */
package com.gardalio.wsync.core

object Dirs {

  def TEMP_ZIPS_SERVER:String = "temp/zips/server/"
  def TEMP_ZIPS_CLIENT:String = "temp/zips/client/"
  def TEMP_WORLD_DATA:String = "temp/"

  def USER_DATA:String = "data/"
  def WORLD_DATA:String = "data/"
}
