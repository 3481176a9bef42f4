/* Stand-in for the UT4Aplus web tracking SDK: its log, to android.util.Log. */
package com.alibaba.ut.utils;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    private static final String TAG = "UT4Aplus";

    public static void d(String tag, Object... parts) {
        Log.d(tag(tag), TextUtils.join(" ", parts));
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag(tag), TextUtils.join(" ", parts));
    }

    private static String tag(String tag) {
        return tag == null ? TAG : TAG + "." + tag;
    }
}
