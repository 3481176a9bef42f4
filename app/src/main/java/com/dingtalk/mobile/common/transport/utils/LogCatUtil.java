/*
 * Sends log calls to LogUtil2, except info and the three-argument error, which go to a logger
 * installed through setLogger under the "gaea" module name once one is set.
 */
package com.dingtalk.mobile.common.transport.utils;

import java.util.Objects;

import me.ele.base.log.LogUtil2;

/**
 * Description: GaeaSDK 对外提供日志接口
 */
public class LogCatUtil {

  /**
   * Stays null until setLogger runs, and while null every method writes through LogUtil2.
   */
  private static Logger sLogger;

  private static final String GAEA_MODULE = "gaea";

  public static void setLogger(Logger logger) {
    sLogger = logger;
  }

  public static void debug(String tag, String message) {
    // Debug output is written at verbose level and never reaches the installed logger.
    LogUtil2.verbose(tag, message);
  }

  public static void info(String tag, String message) {
    if (Objects.isNull(sLogger)) {
      LogUtil2.info(tag, message);
    } else {
      sLogger.log(GAEA_MODULE, tag, message);
    }
  }

  public static void warn(String tag, String message) {
    LogUtil2.warn(tag, message);
  }

  public static void warn(String tag, Throwable throwable) {
    LogUtil2.warn(tag, throwable.toString());
  }

  public static void error(String tag, String message) {
    LogUtil2.error(tag, message);
  }

  public static void error(String tag, Throwable throwable) {
    LogUtil2.error(tag, throwable.toString());
  }

  public static void error(String tag, String message, Throwable throwable) {
    // Appends the throwable's text in parentheses, so "timeout" becomes "timeout(<throwable
    // text>)".
    final String messageWithError = message + "(" + throwable.toString() + ")";
    if (Objects.isNull(sLogger)) {
      LogUtil2.error(tag, messageWithError);
    } else {
      sLogger.log(GAEA_MODULE, tag, messageWithError);
    }
  }

}
