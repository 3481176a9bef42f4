/*
 * Stand-in for the ultron SDK's UnifyLog: writes its messages to the Android log.
 */
package com.taobao.android.ultron.common.utils;

import android.util.Log;

public class UnifyLog {
    private static final String TAG = "UnifyLog";

    public static void e(String tag, String... messages) {
        Log.e(tag, join(messages));
    }

    public static void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    private static String join(String[] messages) {
        StringBuilder sb = new StringBuilder();
        if (messages != null) {
            for (String m : messages) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(m);
            }
        }
        return sb.toString();
    }
}
