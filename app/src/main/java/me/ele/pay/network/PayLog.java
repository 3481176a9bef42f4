/*
 * Sends pay log calls to LogFacade.logLong under one fixed tag, along with the caller's tag, an
 * Android priority and a text body. The public methods choose INFO, WARN or ERROR. Each hands off
 * to one of three private helpers, which build the body from a plain message, a map formatted by
 * LogFacade, or a formatted stack trace.
 */
package me.ele.pay.network;

import android.util.Log;

import java.util.Map;

import me.ele.log.LogFacade;

public class PayLog {

    private static final String LOG_TAG = "pay_sdk";

    private static void logMessage(String tag, int priority, String msg) {
        // A null caller tag becomes an empty string, so the tag passed on is never null.
        String innerTag = tag == null ? "" : tag;
        LogFacade.logLong(LOG_TAG, innerTag, priority, msg);
    }

    private static void logMap(String tag, int priority, Map<String, Object> data) {
        String innerTag = tag == null ? "" : tag;
        String msg = "";
        // A null or empty map is logged with an empty body instead of being formatted.
        if (data != null && !data.isEmpty()) {
            msg = LogFacade.formatMap(data);
        }
        LogFacade.logLong(LOG_TAG, innerTag, priority, msg);
    }

    private static void logThrowable(String tag, int priority, Throwable tr) {
        String innerTag = tag == null ? "" : tag;
        LogFacade.logLong(LOG_TAG, innerTag, priority, LogFacade.formatStackTrace(tr));
    }

    public static void info(String tag, String msg) {
        logMessage(tag, Log.INFO, msg);
    }

    public static void infoWithData(String tag, Map<String, Object> data) {
        logMap(tag, Log.INFO, data);
    }

    public static void warn(String tag, String msg) {
        logMessage(tag, Log.WARN, msg);
    }

    public static void warnWithData(String tag, Map<String, Object> data) {
        logMap(tag, Log.WARN, data);
    }

    public static void warnThrowable(String tag, Throwable tr) {
        logThrowable(tag, Log.WARN, tr);
    }

    public static void error(String tag, String msg) {
        logMessage(tag, Log.ERROR, msg);
    }

    public static void errorWithData(String tag, Map<String, Object> data) {
        logMap(tag, Log.ERROR, data);
    }

    public static void errorThrowable(String tag, Throwable tr) {
        logThrowable(tag, Log.ERROR, tr);
    }
}
