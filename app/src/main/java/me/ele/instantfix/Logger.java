package me.ele.instantfix;

import android.util.Log;

/**
 * Log of the instant-fix checks; errors go to logcat with their throwable.
 */
final class Logger {

    private Logger() {
    }

    static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
