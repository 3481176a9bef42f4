// Stand-in for the push channel's logger (com.taobao.accs.utl.ALog).
package com.taobao.accs.utl;

import android.util.Log;

import com.taobao.tao.log.TLog;

/** Logs a message with key/value pairs (a Throwable among them is logged as such), to TLog when told to. */
public class ALog {
    private static volatile boolean useTlog;

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }

    public static void d(String tag, String msg, Object... kv) {
        String text = format(msg, kv);
        if (useTlog) {
            TLog.logd(tag, text);
        } else {
            Log.d(tag, text);
        }
    }

    public static void i(String tag, String msg, Object... kv) {
        String text = format(msg, kv);
        if (useTlog) {
            TLog.logi(tag, text);
        } else {
            Log.i(tag, text);
        }
    }

    public static void e(String tag, String msg, Object... kv) {
        String text = format(msg, kv);
        if (useTlog) {
            TLog.loge(tag, text);
        } else {
            Log.e(tag, text);
        }
    }

    private static String format(String msg, Object... kv) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        if (kv != null) {
            for (int i = 0; i < kv.length; i++) {
                Object o = kv[i];
                if (o instanceof Throwable) {
                    sb.append('\n').append(Log.getStackTraceString((Throwable) o));
                } else {
                    sb.append(i % 2 == 0 ? " " : ":").append(o);
                }
            }
        }
        return sb.toString();
    }
}
