package me.ele.ebai.logger;

import android.util.Log;

/**
 * Log output of the ebai modules, written to the Android log.
 */
public final class Logger {
    private static final String TAG = "EBaiLogger";

    private Logger() {
    }

    public static void log(String message, Object... args) {
        Log.i(TAG, join(message, args));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    private static String join(String message, Object... args) {
        StringBuilder builder = new StringBuilder(String.valueOf(message));
        if (args != null) {
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
        }
        return builder.toString();
    }
}
