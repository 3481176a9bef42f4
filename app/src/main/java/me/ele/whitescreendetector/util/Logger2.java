/*
 * Sends warnings and errors to LogFacade under one fixed module tag, with the caller's tag passed
 * as a second field. Warnings use logLong, while errors use logError with an optional throwable.
 */
package me.ele.whitescreendetector.util;

import android.text.TextUtils;
import android.util.Log;

import me.ele.log.LogFacade;

public class Logger2 {
    private static final String TAG = "whiteScreenDetectorModule";

    /**
     * Priorities other than ERROR and WARN fall back to a plain warning, dropping the throwable
     * and the extra text.
     */
    private static void log(int priority, String tag, String msg, Throwable tr, String extra) {
        switch (priority) {
            case Log.ERROR:
                errorWithThrowable(tag, msg, tr);
                break;
            case Log.WARN:
                warnWithExtra(tag, msg, extra);
                break;
            default:
                warn(tag, msg);
                break;
        }
    }

    public static void warn(String tag, String msg) {
        LogFacade.logLong(TAG, tag, Log.WARN, msg);
    }

    public static void warnWithExtra(String tag, String msg, String extra) {
        // The extra text is appended only when non-empty, e.g. msg "x" with extra "y" logs "x,
        // extra = y".
        if (!TextUtils.isEmpty(extra)) {
            LogFacade.logLong(TAG, tag, Log.WARN, msg + ", " + "extra = " + extra);
        } else {
            LogFacade.logLong(TAG, tag, Log.WARN, msg);
        }
    }

    public static void error(String tag, String msg) {
        // Goes through the priority switch, which reaches errorWithThrowable with a null
        // throwable.
        log(Log.ERROR, tag, msg, null, null);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        LogFacade.logError(TAG, tag, msg, throwable);
    }
}
