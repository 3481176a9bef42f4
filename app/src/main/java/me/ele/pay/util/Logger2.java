/*
 * Sends log messages to LogFacade under one fixed tag, with the caller's tag passed as a second
 * label. The public info, warn and error overloads choose the Android log priority constant and
 * delegate to three private helpers, one each for plain text, maps and throwables. Each helper
 * turns a null caller tag into an empty string.
 */
package me.ele.pay.util;

import java.util.Map;

import me.ele.log.LogFacade;

public class Logger2 {

    /**
     * Fixed first argument of every LogFacade call, so all entries from this class share it.
     */
    private static final String TAG = "pay_sdk";

    private static void log(String tag, int level, String msg) {
        LogFacade.logMessage(TAG, tag == null ? "" : tag, level, msg);
    }

    private static void logMap(String tag, int level, Map<String, Object> msg) {
        // A null or empty map is sent as an empty string instead of being formatted.
        LogFacade.logMessage(
                TAG,
                tag == null ? "" : tag,
                level,
                msg == null || msg.isEmpty() ? "" : LogFacade.formatMap(msg));
    }

    private static void logThrowable(String tag, int level, Throwable throwable) {
        LogFacade.logMessage(
                TAG,
                tag == null ? "" : tag,
                level,
                LogFacade.stackTraceOf(throwable));
    }

    public static void info(String tag, String msg) {
        log(tag, android.util.Log.INFO, msg);
    }

    public static void info(String tag, Map<String, Object> msg) {
        logMap(tag, android.util.Log.INFO, msg);
    }

    public static void warn(String tag, String msg) {
        log(tag, android.util.Log.WARN, msg);
    }

    public static void warn(String tag, Map<String, Object> msg) {
        logMap(tag, android.util.Log.WARN, msg);
    }

    public static void warn(String tag, Throwable throwable) {
        logThrowable(tag, android.util.Log.WARN, throwable);
    }

    public static void error(String tag, String msg) {
        log(tag, android.util.Log.ERROR, msg);
    }

    public static void error(String tag, Map<String, Object> msg) {
        logMap(tag, android.util.Log.ERROR, msg);
    }

    public static void error(String tag, Throwable throwable) {
        logThrowable(tag, android.util.Log.ERROR, throwable);
    }

}
