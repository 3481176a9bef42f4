// Stand-in for the maker's Dinamic template engine: only the members that the program calls.
package com.taobao.android.dinamic.log;

import android.util.Log;

/**
 * Log output of the template engine, written to the Android log.
 */
public final class DinamicLog {

    private DinamicLog() {
    }

    /** Logs a warning made of the joined messages, with the throwable's stack trace. */
    public static void w(String tag, Throwable throwable, String... messages) {
        StringBuilder sb = new StringBuilder();
        if (messages != null) {
            for (String message : messages) {
                sb.append(message);
            }
        }
        Log.w(tag, sb.toString(), throwable);
    }
}
