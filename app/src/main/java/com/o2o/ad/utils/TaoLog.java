/*
 * Writes the ad SDK's debug, info and error lines to logcat, passing an empty string in place of a
 * null message.
 */
package com.o2o.ad.utils;

import android.util.Log;

/** The ad SDK's log lines. */
public class TaoLog {
    public static void Logd(String tag, String msg) {
        Log.d(tag, msg == null ? "" : msg);
    }

    public static void Logi(String tag, String msg) {
        Log.i(tag, msg == null ? "" : msg);
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, msg == null ? "" : msg);
    }
}
