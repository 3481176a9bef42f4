/*
 * Stand-in for the maker's live home SDK's LiveLog: error logging to the Android log. Only the members
 * that the program calls.
 */
package com.taobao.live.home.utils;

import android.util.Log;

public class LiveLog {

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
