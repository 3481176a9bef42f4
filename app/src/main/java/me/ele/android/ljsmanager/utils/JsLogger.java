package me.ele.android.ljsmanager.utils;

import android.util.Log;

/**
 * Log lines of the JS manager, written to the Android log under "LJS" or the given tag. A
 * Throwable given as the error is written with its stack trace, any other object with its
 * string form.
 */
public final class JsLogger {

    private static final String DEFAULT_TAG = "LJS";

    private JsLogger() {
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    private static String withError(String message, Object error) {
        if (error == null) {
            return String.valueOf(message);
        }
        return message + "\n" + (error instanceof Throwable ? getStackTraceString((Throwable) error) : String.valueOf(error));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(DEFAULT_TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(DEFAULT_TAG, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(DEFAULT_TAG, String.valueOf(message));
    }

    public static void error(String message, Throwable t) {
        Log.e(DEFAULT_TAG, withError(message, t));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, withError(message, t));
    }

    /** A failure that is also meant for monitoring; it is written at error level. */
    public static void report(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logTrace(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(DEFAULT_TAG, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message, Object error) {
        Log.e(tag, withError(message, error));
    }

    public static void logException(String tag, String message, Throwable t) {
        Log.e(tag, withError(message, t));
    }
}
