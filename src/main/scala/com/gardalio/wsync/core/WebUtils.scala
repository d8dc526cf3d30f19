package com.gardalio.wsync.core

import java.awt.Desktop
import java.net.URL

/**
 * A wrapper to open the users native browser and preset him with an URL.
 */
object WebUtils {

  /**
   * Tries to launch an URL into the users standard internet browser.
   *
   * @param url the url to launch.
   */
  def openWebpage(url: URL) {
    val desktop = if (Desktop.isDesktopSupported) Desktop.getDesktop
    else null

    // Without desktop or BROWSE support this silently does nothing.
    if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) try {
      desktop.browse(url.toURI)
    }
    catch {
      // Failures are only printed, so callers never learn whether the page opened.
      case e: Exception => {
        e.printStackTrace
      }
    }
  }
}
