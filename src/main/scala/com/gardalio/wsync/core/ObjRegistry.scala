/*
 * Holds three hook methods with empty bodies, so calling any of them has no effect.
 */
package com.gardalio.wsync.core

object ObjRegistry {

  def preInit() {}
  def init() {}
  def postInit() {}
}
