// Stand-in for the config SDK's logger (com.taobao.slide.util.SLog): writes to the platform log, a
// message followed by its key/value pairs.
package com.taobao.slide.util;

import android.util.Log;

public class SLog {

    public static void d(String tag, String msg, Object... keyValues) {
        Log.d(tag, format(msg, keyValues));
    }

    public static void e(String tag, String msg, Object... keyValues) {
        Log.e(tag, format(msg, keyValues));
    }

    private static String format(String msg, Object... keyValues) {
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        if (keyValues != null) {
            for (int i = 0; i < keyValues.length; i += 2) {
                sb.append(' ').append(keyValues[i]).append('=');
                if (i + 1 < keyValues.length) {
                    sb.append(keyValues[i + 1]);
                }
            }
        }
        return sb.toString();
    }
}
