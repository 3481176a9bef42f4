package me.ele.base;

/** The program's logger under the name the router and link code use; see {@link ElemLogger}. */
public abstract class EleLogger extends ElemLogger {

    public static void debug(String logTag, String tag, String msg, Object... args) {
        logDebugFormat(logTag, tag, msg, args);
    }

    public static void info(String logTag, String tag, String msg, Object... args) {
        logInfoFormat(logTag, tag, msg, args);
    }

    public static void exception(String logTag, String tag, Throwable throwable) {
        logErrorThrowable(logTag, tag, throwable);
    }

    public static void logError(String logTag, String tag, boolean isContent, Throwable throwable, String msg) {
        logErrorThrowable(logTag, tag, isContent, throwable, msg);
    }

    public static void logError(String logTag, String tag, Throwable throwable, String msg) {
        logErrorThrowable(logTag, tag, throwable, msg);
    }

    public static void log(String logTag, String tag, String msg, Object... args) {
        logInfoFormat(logTag, tag, msg, args);
    }
}
