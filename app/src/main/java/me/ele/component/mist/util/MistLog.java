/*
 * Sends module-tagged info and error messages through LogFacade under one shared tag. Error
 * messages carry the formatted stack trace of the cause after a newline.
 */
package me.ele.component.mist.util;

import android.util.Log;

import me.ele.log.LogFacade;

public class MistLog {

    private static final String TAG = "ELEME_MIST";

    public static void logInfo(String module, String msg) {
        LogFacade.logLong(TAG, module, Log.INFO, msg);
    }

    public static void logError(String module, String msg) {
        logErrorWithCause(module, msg, null);
    }

    public static void logErrorWithCause(String module, String msg, Throwable t) {
        LogFacade.logLong(TAG, module, Log.ERROR, msg + "\n" + LogFacade.formatStackTrace(t));
    }
}
