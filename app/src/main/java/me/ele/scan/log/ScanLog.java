/*
 * Wraps LogFacade to write scan logs under one fixed tag at five Android log levels, each message
 * prefixed by the signal in square brackets. The LogItem overloads write one log call per item,
 * turning each key and value into a padded "key => value" text. Several items share a 32-character
 * key column so they line up, while a lone item gets a 4-character one.
 */
package me.ele.scan.log;

import android.util.Log;

import me.ele.log.LogFacade;

/**
 * 打点日志输出类.
 */
public class ScanLog {
  /**
   * Scan统一Tag.
   */
  private static final String TAG = "__scan__";

  /**
   * 记录Verbose级别日志.
   */
  public static void verbose(String type, String signal, String desc) {
    // With signal "open" and desc "ok" the message becomes "[open] ok".
    LogFacade.logMessage(TAG, type, Log.VERBOSE, "[" + signal + "] " + desc);
  }

  /**
   * 记录Debug级别日志.
   */
  public static void debug(String type, String signal, String desc) {
    LogFacade.logMessage(TAG, type, Log.DEBUG, "[" + signal + "] " + desc);
  }

  /**
   * 记录Info级别日志.
   */
  public static void info(String type, String signal, String desc) {
    LogFacade.logMessage(TAG, type, Log.INFO, "[" + signal + "] " + desc);
  }

  /**
   * 记录Warn级别日志.
   */
  public static void warn(String type, String signal, String desc) {
    LogFacade.logMessage(TAG, type, Log.WARN, "[" + signal + "] " + desc);
  }

  /**
   * 记录Error级别日志.
   */
  public static void error(String type, String signal, String desc) {
    LogFacade.logMessage(TAG, type, Log.ERROR, "[" + signal + "] " + desc);
  }

  /**
   * 构建LogItem.
   */
  public static LogItem item(String key, Object value) {
    return LogItem.of(key, value);
  }

  /**
   * @param first  第一项
   * @param other  其它项
   */
  public static void verbose(String type, String signal, LogItem first, LogItem... other) {
    // The first item gets the wide column only when more items follow, so a single item uses the
    // narrow 4-character one; every later item is always wide.
    verbose(type, signal, format(first, other.length > 0));
    for (LogItem i : other) {
      verbose(type, signal, format(i, true));
    }
  }

  /**
   * @param first  第一项
   * @param other  其它项
   */
  public static void debug(String type, String signal, LogItem first, LogItem... other) {
    debug(type, signal, format(first, other.length > 0));
    for (LogItem i : other) {
      debug(type, signal, format(i, true));
    }
  }

  /**
   * @param first  第一项
   * @param other  其它项
   */
  public static void info(String type, String signal, LogItem first, LogItem... other) {
    info(type, signal, format(first, other.length > 0));
    for (LogItem i : other) {
      info(type, signal, format(i, true));
    }
  }

  /**
   * @param first  第一项
   * @param other  其它项
   */
  public static void warn(String type, String signal, LogItem first, LogItem... other) {
    warn(type, signal, format(first, other.length > 0));
    for (LogItem i : other) {
      warn(type, signal, format(i, true));
    }
  }

  /**
   * @param first  第一项
   * @param other  其它项
   */
  public static void error(String type, String signal, LogItem first, LogItem... other) {
    error(type, signal, format(first, other.length > 0));
    for (LogItem i : other) {
      error(type, signal, format(i, true));
    }
  }

  /**
   * @param other  各项
   */
  public static void verbose(String type, String signal, LogItem... other) {
    // A "..." line is written first, so a call with no items still logs that one line; a single
    // item is printed narrow, and two or more are printed wide.
    verbose(type, signal, "...");
    for (LogItem i : other) {
      verbose(type, signal, format(i, other.length > 1));
    }
  }


  // Wide key column when several items are printed together
  private static String format(LogItem i, boolean need) {
    if (need) {
      // Padding only widens the key and never truncates it, so a key longer than 32 characters
      // pushes its arrow out of line.
      return String.format("%-32s =>  %s", i.key(), i.value());
    } else {
      return String.format("%-4s =>  %s", i.key(), i.value());
    }
  }
}
