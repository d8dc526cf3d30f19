/*
 * Its register method only delegates to MiscRegistry.initServer each time it is called.
 */
package com.gardalio.wsync.core

class ProxyServer {

  def register() {
    MiscRegistry.initServer()
  }
}
