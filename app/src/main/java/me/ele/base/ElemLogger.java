package me.ele.base;

/** The program's logger under the name the home and device code use; see {@link AppLogger}. */
public abstract class ElemLogger extends AppLogger {

    public static void info(String logTag, String tag, String msg) {
        logInfo(logTag, tag, msg);
    }

    public static void e(String logTag, String tag, String msg) {
        logError(logTag, tag, msg);
    }

    public static void e(String logTag, String tag, Throwable throwable, String msg) {
        logErrorThrowable(logTag, tag, throwable, msg);
    }

    public static void error(String logTag, String tag, Throwable throwable, String msg) {
        logErrorThrowable(logTag, tag, throwable, msg);
    }
}
