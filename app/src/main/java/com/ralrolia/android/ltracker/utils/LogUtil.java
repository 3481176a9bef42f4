package com.ralrolia.android.ltracker.utils;

import android.util.Log;

import java.util.Map;

import me.ele.log.LogUtil2;

/**
 * log
 */
public class LogUtil {

    /**
     * Every entry is written under this one tag; the logger name only tells callers apart within
     * it.
     */
    private static final String TAG = "ltracker_sdk";

    /**
     * 通用 log 方法
     *
     * @param logger
     * @param priority
     * @param message
     */
    private static void log(String logger, int priority, String message) {
        // A null logger name is logged as an empty string, so callers may pass null.
        LogUtil2.log(TAG, logger == null ? "" : logger, priority, message);
    }

    /**
     * 通用 log 方法（map）
     *
     * @param logger
     * @param priority
     * @param data
     */
    private static void log(String logger, int priority, Map<String, Object> data) {
        // A null or empty map logs an empty message rather than being skipped.
        LogUtil2.log(TAG, logger == null ? "" : logger, priority, data != null && !data.isEmpty() ? LogUtil2.mapToString(data) : "");
    }

    /**
     * 通用 log 方法（异常堆栈打印）
     *
     * @param logger
     * @param priority
     * @param tr
     */
    private static void log(String logger, int priority, Throwable tr) {
        // The stack trace is turned into text so it travels through the same string-based call as
        // the other overloads.
        LogUtil2.log(TAG, logger == null ? "" : logger, priority, LogUtil2.stackToString(tr));
    }

    /**
     * informational log
     *
     * @param logger
     * @param message
     */
    public static void info(String logger, String message) {
        // The public methods below only pick the Android priority; all formatting happens in the
        // private overloads.
        log(logger, Log.INFO, message);
    }

    /**
     * informational log (map)
     *
     * @param logger
     * @param data
     */
    public static void info(String logger, Map<String, Object> data) {
        log(logger, Log.INFO, data);
    }

    /**
     * warn log
     *
     * @param logger
     * @param message
     */
    public static void warn(String logger, String message) {
        log(logger, Log.WARN, message);
    }

    /**
     * warn log (map)
     *
     * @param logger
     * @param data
     */
    public static void warn(String logger, Map<String, Object> data) {
        log(logger, Log.WARN, data);
    }

    /**
     * warn log (throwable)
     *
     * @param logger
     * @param tr
     */
    public static void warn(String logger, Throwable tr) {
        log(logger, Log.WARN, tr);
    }

    /**
     * error log
     *
     * @param logger
     * @param message
     */
    public static void error(String logger, String message) {
        log(logger, Log.ERROR, message);
    }

    /**
     * error log (map)
     *
     * @param logger
     * @param data
     */
    public static void error(String logger, Map<String, Object> data) {
        log(logger, Log.ERROR, data);
    }

    /**
     * error log (throwable)
     *
     * @param logger
     * @param tr
     */
    public static void error(String logger, Throwable tr) {
        log(logger, Log.ERROR, tr);
    }

}
