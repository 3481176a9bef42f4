package com.taobao.artc.utils;

import android.util.Log;

/**
 * Log facade of the real-time communication module. The message parts are joined into one line; a
 * Throwable given as the last part is logged with its stack trace.
 */
public class ArtcLog {

    public static void d(String tag, Object... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void i(String tag, Object... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void w(String tag, Object... msgs) {
        Throwable t = lastThrowable(msgs);
        if (t != null) {
            Log.w(tag, join(msgs), t);
        } else {
            Log.w(tag, join(msgs));
        }
    }

    public static void e(String tag, Object... msgs) {
        Throwable t = lastThrowable(msgs);
        if (t != null) {
            Log.e(tag, join(msgs), t);
        } else {
            Log.e(tag, join(msgs));
        }
    }

    private static Throwable lastThrowable(Object... msgs) {
        if (msgs != null && msgs.length > 0 && msgs[msgs.length - 1] instanceof Throwable) {
            return (Throwable) msgs[msgs.length - 1];
        }
        return null;
    }

    private static String join(Object... msgs) {
        if (msgs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int end = lastThrowable(msgs) != null ? msgs.length - 1 : msgs.length;
        for (int i = 0; i < end; i++) {
            sb.append(msgs[i]);
        }
        return sb.toString();
    }
}
