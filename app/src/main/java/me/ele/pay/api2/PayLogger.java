/*
 * Routes SDK log calls to LogUtil2 under the fixed tag "pay_sdk", with info, warn and error
 * passing levels 4, 5 and 6. Each overload turns its extra argument into a summary string: a
 * string is used as given, a map goes through LogUtil2.mapToString, and a throwable goes through
 * LogUtil2.stackToString. A null message is logged as empty.
 */
package me.ele.pay.api2;

import java.util.Map;

import me.ele.log.LogUtil2;

public class PayLogger {

    /**
     * Every entry uses this tag, so a caller's own tag travels as the message instead.
     */
    private static final String TAG = "pay_sdk";

    private static void log(String message, int level, String summary) {
        message = message == null ? "" : message;
        LogUtil2.logContent(TAG, message, level, summary);
    }

    private static void logMap(String message, int level, Map<String, Object> map) {
        message = message == null ? "" : message;
        String summary = "";
        // A null or empty map gives an empty summary instead of being formatted.
        if (map != null && !map.isEmpty()) {
            summary = LogUtil2.mapToString(map);
        }
        LogUtil2.logContent(TAG, message, level, summary);
    }

    private static void logThrowable(String message, int level, Throwable throwable) {
        message = message == null ? "" : message;
        String summary = LogUtil2.stackToString(throwable);
        LogUtil2.logContent(TAG, message, level, summary);
    }

    public static void info(String message, String summary) {
        log(message, 4, summary);
    }

    public static void info(String message, Map<String, Object> map) {
        logMap(message, 4, map);
    }

    public static void warn(String message, String summary) {
        log(message, 5, summary);
    }

    public static void warn(String message, Map<String, Object> map) {
        logMap(message, 5, map);
    }

    public static void warn(String message, Throwable e) {
        logThrowable(message, 5, e);
    }

    public static void error(String message, String summary) {
        log(message, 6, summary);
    }

    public static void error(String message, Map<String, Object> map) {
        logMap(message, 6, map);
    }

    public static void error(String message, Throwable e) {
        logThrowable(message, 6, e);
    }
}
