package me.ele.homepage.feeds.config;

import me.ele.base.AppLogger;

/**
 * Logging facade for the home feeds. Every method passes the feeds log tag first and the caller's
 * tag second to the matching AppLogger call.
 */
public class FeedsLogger {
    private static final String LOG_TAG = "HomePageFeeds";

    public static void debug(String tag, String msg) {
        AppLogger.logDebug(LOG_TAG, tag, msg);
    }

    public static void info(String tag, String msg) {
        AppLogger.logInfo(LOG_TAG, tag, msg);
    }

    public static void info(String tag, String msg, Throwable t) {
        AppLogger.logWarnThrowable(LOG_TAG, tag, t, msg);
    }

    /** A plain message at info level. */
    public static void log(String tag, String msg) {
        AppLogger.logInfo(LOG_TAG, tag, msg);
    }

    public static void warn(String tag, String msg) {
        AppLogger.logWarn(LOG_TAG, tag, msg);
    }

    public static void error(String tag, String msg) {
        AppLogger.logError(LOG_TAG, tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        AppLogger.logErrorThrowable(LOG_TAG, tag, t, msg);
    }
}
