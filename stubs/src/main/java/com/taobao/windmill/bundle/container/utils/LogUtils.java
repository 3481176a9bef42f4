// Stand-in for the mini-app container's log helper (com.taobao.windmill.bundle.container.utils.LogUtils): the container library is not had here.
package com.taobao.windmill.bundle.container.utils;

import android.util.Log;

/** Writes the container's messages to the platform log. */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
