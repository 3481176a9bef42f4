package me.ele.star.common.waimaihostutils.log;

import android.util.Log;

/**
 * Logging of the waimai host utilities: each level takes a message with the default tag, or a tag
 * and a message.
 */
public class WMLog {

    private static final String TAG = "WMLog";

    private WMLog() {
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
