/*
 * Routes this package's log calls to AdapterForTLog when that class was found at class load and
 * the runtime switch is on; otherwise they go to LogUtil2, or to android.util.Log for the
 * overloads that take a Throwable. Every tag gets the "APrefs." prefix, and buildLogMsg turns the
 * message plus alternating key and value arguments into one line.
 */
package com.taobao.apreferences;

import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

import me.ele.base.log.LogUtil2;

public class ALog {
  private final static String TLOG_CLASS = "com.taobao.tlog.adapter.AdapterForTLog";
  private final static String PRE_TAG = "APrefs.";
  /**
   * Runtime switch set through setUseTlog; volatile so a change is seen by logging threads.
   */
  private static volatile boolean isUseTlog = true;
  private static boolean isTlogValid = false;

  static {
    // Class.forName only checks that the class is present; any failure is swallowed, leaving
    // isTlogValid false so every call falls back.
    try {
      Class.forName(TLOG_CLASS);
      isTlogValid = true;
    } catch (Exception e) {
    }
  }

  ALog() {}

  static void setUseTlog(boolean isUseTlog) {
    ALog.isUseTlog = isUseTlog;
  }

  static void d(String tag, String msg, String secondLableStr, Object... args ) {
    if(isTlogValid && isUseTlog) {
      AdapterForTLog.logd(buildLogTag(tag), buildLogMsg(msg, args));
    } else {
      LogUtil2.verbose(buildLogTag(tag), buildLogMsg(msg, args));
    }
  }

  static void i(String tag, String msg, Object... args) {
    if(isTlogValid && isUseTlog) {
      AdapterForTLog.logi(buildLogTag(tag), buildLogMsg(msg, args));
    } else {
      LogUtil2.info(buildLogTag(tag), buildLogMsg(msg, args));
    }
  }

  static void w(String tag, String msg, Object... args) {
    if(isTlogValid && isUseTlog) {
      AdapterForTLog.logw(buildLogTag(tag), buildLogMsg(msg, args));
    } else {
      LogUtil2.warn(buildLogTag(tag), buildLogMsg(msg, args));
    }
  }

  /**
   * The Throwable overloads fall back to android.util.Log instead of LogUtil2.
   */
  static void w(String tag, String msg, Throwable tr, Object... args) {
    if(isTlogValid && isUseTlog) {
      AdapterForTLog.logw(buildLogTag(tag), buildLogMsg(msg, args), tr);
    } else {
      Log.w(buildLogTag(tag), buildLogMsg(msg, args), tr);
    }
  }

  static void e(String tag, String msg, Object... args) {
    if(isTlogValid && isUseTlog) {
      AdapterForTLog.loge(buildLogTag(tag), buildLogMsg(msg, args));
    } else {
      LogUtil2.error(buildLogTag(tag), buildLogMsg(msg, args));
    }
  }

  static void e(String tag, String msg, Throwable tr, Object... args) {
    if( isTlogValid && isUseTlog) {
      AdapterForTLog.loge(buildLogTag(tag), buildLogMsg(msg, args), tr);
    } else {
      Log.e(buildLogTag(tag), buildLogMsg(msg, args), tr);
    }
  }

  private static String buildLogTag(String tag) {
    return PRE_TAG + tag;
  }

  private static String buildLogMsg(String log, Object... eventArgs){
    // Both null yields an empty message; a null message with arguments yields only the argument
    // text.
    if( log == null && eventArgs == null){
      return "";
    }
    int eventArgsLength = 0;
    int i = 0;
    StringBuilder sb = new StringBuilder(64);
    if (log != null) {
      sb.append(log);
    }
    if (eventArgs != null) {
      eventArgsLength = eventArgs.length;
      // append key:value pairs, then a trailing unpaired argument if any
      for (i = 0; i + 1 < eventArgsLength; i += 2) {
        Object eventArg = eventArgs[i];
        // Null keys or values in a pair print as empty text around the colon.
        sb.append(" ").append(eventArg != null ? eventArg : "").append(":").append(
            eventArgs[i + 1] != null ? eventArgs[i + 1] : ""
        );
      }
      // After the loop, i points past the last full pair. For message "x" with args ("k", "v",
      // "z"): the loop adds " k:v" and stops at i=2, then this check adds " z", giving "x k:v z".
      if( i < eventArgsLength ){
        sb.append(" ").append(eventArgs[i]);
      }
    }
    return sb.toString();
  }
}
