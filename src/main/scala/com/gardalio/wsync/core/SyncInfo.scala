/*
 * Holds two fixed string constants, KEY and SECRET, shared as singleton values.
 */
package com.gardalio.wsync.core

object SyncInfo {

  val KEY = "YOUR_APP_KEY"
  val SECRET = "YOUR_APP_SECRET"
}
