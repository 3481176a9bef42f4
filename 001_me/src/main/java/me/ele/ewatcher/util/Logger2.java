/*
 * Forwards log lines to the callback from ApmContext.getCallback() and prefixes each tag with
 * "ewatcher" with no separator, so tag "e" becomes "ewatchere". When no callback is set, every
 * call does nothing.
 */
package me.ele.ewatcher.util;

import android.text.TextUtils;
import android.util.Log;

import me.ele.ewatcher.core.ApmContext;

public class Logger2 {

    private static final String TAG = "ewatcher";

    private static void log(int prio, String tag, String msg, Throwable tr, String extra) {
        // Only WARN keeps extra and only ERROR keeps tr. Any other priority is logged as info and
        // the throwable is dropped.
        switch (prio) {
            case Log.WARN:
                warnWithExtra(tag, msg, extra);
                break;
            case Log.ERROR:
                errorWithThrowable(tag, msg, tr);
                break;
            default:
                infoWithThrowable(tag, msg, null);
                break;
        }
    }

    public static void info(String loggerTag, String log) {
        // The public info, warn and error entry points pass null for both tr and extra, so the
        // callback never receives a throwable through them.
        log(Log.INFO, loggerTag, log, null, null);
    }

    public static void infoWithThrowable(String loggerTag, String log, Throwable tr) {
        if (ApmContext.getCallback() != null) {
            ApmContext.getCallback().info(TAG + loggerTag, log, tr);
        }
    }

    public static void warn(String loggerTag, String log) {
        log(Log.WARN, loggerTag, log, null, null);
    }

    public static void warnWithExtra(String loggerTag, String log, String extra) {
        if (ApmContext.getCallback() != null) {
            // A null or empty extra sends the message alone; otherwise the message is sent as
            // "msg, extra = x".
            if (!TextUtils.isEmpty(extra)) {
                ApmContext.getCallback().warn(TAG + loggerTag, log + ", extra = " + extra, null);
            } else {
                ApmContext.getCallback().warn(TAG + loggerTag, log, null);
            }
        }
    }

    public static void error(String loggerTag, String log) {
        log(Log.ERROR, loggerTag, log, null, null);
    }

    public static void errorWithThrowable(String loggerTag, String log, Throwable e) {
        if (ApmContext.getCallback() != null) {
            ApmContext.getCallback().error(TAG + loggerTag, log, e);
        }
    }
}
