/*
 * Forwards info and error messages to LogFacade under the shared "ELEME_MIST" category with the
 * caller's tag; error text gets the throwable's stack trace appended after a newline.
 */
package me.ele.component.mist.support;

import android.util.Log;

import me.ele.log.LogFacade;

public class MistLogger {

    private static final String TAG = "ELEME_MIST";

    public static void info(String tag, String message) {
        LogFacade.logMessage(TAG, tag, Log.INFO, message);
    }

    public static void error(String tag, String message) {
        error(tag, message, null);
    }

    public static void error(String tag, String message, Throwable t) {
        LogFacade.logMessage(TAG, tag, Log.ERROR, message + '\n' + LogFacade.stackTraceOf(t));
    }

}
