// Stand-in for the share SDK's log (com.taobao.share.log.TBShareLog).
package com.taobao.share.log;

import android.util.Log;

/** Writes share messages to the Android log. */
public class TBShareLog {
    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }
}
