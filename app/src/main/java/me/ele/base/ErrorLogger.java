package me.ele.base;

import me.ele.log.LogUtil2;

/**
 * Error lines: log writes one locally, report also sends it to the log service with its module
 * and tag.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(String tag, String msg) {
        LogUtil2.error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        log(tag, msg);
    }

    public static void report(String module, String tag, String msg) {
        LogUtil2.logError(module, tag, msg, null, true);
    }
}
