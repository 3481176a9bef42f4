package me.ele.base;

import android.os.Looper;

import me.ele.base.utils.MainHandler2;
import me.ele.naivetoast.NaiveToast;

/**
 * Module log calls with the names and argument orders its callers use, written through
 * AppLogger: a module, a tag, an optional isContent flag (log the content channel), then a
 * message that is a String.format pattern when arguments follow it.
 */
public class Logger {

    protected Logger() {
    }

    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void log(String tag, String msg) {
        AppLogger.logInfo(tag, tag, msg);
    }

    public static void log(String module, String tag, String msg, Object... args) {
        AppLogger.logInfo(module, tag, format(msg, args));
    }

    public static void log(String module, String tag, boolean isContent, String msg, Object... args) {
        AppLogger.logInfo(module, tag, isContent, format(msg, args));
    }

    public static void logFormat(String module, String tag, String msg, Object... args) {
        AppLogger.logInfo(module, tag, format(msg, args));
    }

    public static void logFormatted(String module, String tag, String msg, Object... args) {
        AppLogger.logInfo(module, tag, format(msg, args));
    }

    public static void logThrowable(String module, String tag, Throwable throwable) {
        AppLogger.logErrorThrowable(module, tag, throwable);
    }

    public static void info(String module, String tag, String msg, Object... args) {
        AppLogger.logInfo(module, tag, format(msg, args));
    }

    public static void info(String module, String tag, boolean isContent, String msg, Object... args) {
        AppLogger.logInfo(module, tag, isContent, format(msg, args));
    }

    public static void d(String module, String tag, String msg, Object... args) {
        AppLogger.logDebug(module, tag, format(msg, args));
    }

    public static void debug(String module, String tag, String msg, Object... args) {
        AppLogger.logDebug(module, tag, format(msg, args));
    }

    public static void trace(String module, String tag, String msg) {
        AppLogger.logDebug(module, tag, msg);
    }

    public static void warn(String module, String tag, String msg, Object... args) {
        AppLogger.logWarn(module, tag, format(msg, args));
    }

    public static void warn(String module, String tag, boolean isContent, String msg, Object... args) {
        AppLogger.logWarn(module, tag, isContent, format(msg, args));
    }

    public static void warn(String module, String tag, Throwable throwable, String msg, Object... args) {
        AppLogger.logWarnThrowable(module, tag, throwable, format(msg, args));
    }

    public static void warnException(String module, String tag, Throwable throwable, String msg) {
        AppLogger.logWarnThrowable(module, tag, throwable, msg);
    }

    public static void e(String tag, String msg) {
        AppLogger.logError(tag, tag, msg);
    }

    public static void e(String module, String tag, Throwable throwable, String msg) {
        AppLogger.logErrorThrowable(module, tag, throwable, msg);
    }

    public static void error(String module, String tag, String msg, Object... args) {
        AppLogger.logError(module, tag, format(msg, args));
    }

    public static void error(String module, String tag, Throwable throwable, String msg, Object... args) {
        AppLogger.logErrorThrowable(module, tag, throwable, format(msg, args));
    }

    /**
     * Logs msg as an error and, when showToast is set, also shows it as a toast on the main thread.
     */
    public static void error(String module, String tag, boolean isContent, boolean showToast, final String msg) {
        AppLogger.logError(module, tag, isContent, msg);
        if (showToast) {
            Runnable toast = new Runnable() {
                @Override
                public void run() {
                    NaiveToast.makeText(msg, 1500).show();
                }
            };
            if (Looper.getMainLooper() == Looper.myLooper()) {
                toast.run();
            } else {
                MainHandler2.UiHandler.post(toast);
            }
        }
    }

    public static void exception(String module, String tag, boolean isContent, Throwable throwable) {
        AppLogger.logErrorThrowable(module, tag, isContent, throwable);
    }
}
