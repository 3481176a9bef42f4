package me.ele;

import android.util.Log;

/**
 * App-wide logcat logging under one tag. Messages with arguments are formatted with
 * String.format. The methods are static; instances handed out by LoggerFactory share them.
 */
public class Logger {

    private static final String TAG = "Logger";

    Logger() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logFormat(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        return String.format(format, args);
    }
}
