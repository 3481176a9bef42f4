/*
 * Writes info log lines tagged "APM." plus the given tag, but only after setDebug(true).
 */
package com.taobao.monitor.logger;

import android.util.Log;

/**
 * The performance monitor's own log lines, printed only in debug mode.
 */
public class Logger {

    private static volatile boolean debug = false;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void i(String tag, Object... messages) {
        if (!debug) {
            return;
        }
        // Joins the messages with single spaces. StringBuilder.append turns each message into
        // text, so a null message prints as "null".
        StringBuilder sb = new StringBuilder();
        if (messages != null) {
            for (Object message : messages) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(message);
            }
        }
        Log.i("APM." + tag, sb.toString());
    }
}
