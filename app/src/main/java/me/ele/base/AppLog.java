package me.ele.base;

/**
 * Module log calls as Logger writes them, with the two-argument error and the content-flagged
 * logFormatted its callers also use.
 */
public class AppLog extends Logger {

    public static void error(String tag, String msg) {
        AppLogger.logError(tag, tag, msg);
    }

    public static void logFormatted(String module, String tag, boolean isContent, String msg, Object... args) {
        log(module, tag, isContent, msg, args);
    }
}
