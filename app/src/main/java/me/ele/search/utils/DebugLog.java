/*
 * Logs at error level only if DEBUG is true; with it false, every call does nothing.
 */
package me.ele.search.utils;

import android.util.Log;

public class DebugLog {
  private static final boolean DEBUG = false;

  public static void log(String module, String log) {
    if (DEBUG) {
      Log.e(module, log);
    }
  }
}
