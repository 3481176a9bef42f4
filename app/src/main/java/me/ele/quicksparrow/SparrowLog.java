/*
 * Static helpers that write collector messages to Android's log at info, debug or error level, all
 * under one shared tag.
 */
package me.ele.quicksparrow;

import android.util.Log;

/**
 * Log output of the quicksparrow collectors, under one tag.
 */
public final class SparrowLog {
    private static final String TAG = "QuickSparrow";

    private SparrowLog() {
    }

    public static void logInfo(String message) {
        // String.valueOf turns a null message into the text "null", so Log always receives a
        // non-null string.
        Log.i(TAG, String.valueOf(message));
    }

    public static void logDebug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
