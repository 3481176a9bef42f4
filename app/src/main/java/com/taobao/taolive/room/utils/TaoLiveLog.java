/*
 * Thin wrappers over android.util.Log; the one-argument e uses the fixed TAG.
 */
package com.taobao.taolive.room.utils;

import android.util.Log;

/** Log lines of the live room. */
public class TaoLiveLog {
    private static final String TAG = "TaoLive";

    public static void e(String msg) {
        // String.valueOf writes a null message as "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void tlogI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
