/*
 * Mutable globals set at startup; fileManager and username stay null when offline.
 */
package com.gardalio.wsync.core

import com.gardalio.wsync.misc.FileManager

object Objs {

  var events:Events = _
  var fileManager:FileManager = _
  var username:String = _
  var internet:Boolean = _
}
