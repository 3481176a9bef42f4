/*
 * Sends optimization log messages through LogFacade.logLong under the fixed tag "OptimizeLog", at
 * info or error level.
 */
package me.ele.shopping.ui.home.optimize;

import android.util.Log;

import me.ele.log.LogFacade;

public class OptimizeLogger {

    public static final boolean DEBUG = true;

    public static void logInfo(String message) {
        LogFacade.logLong("OptimizeLog", "OptimizeLog", Log.INFO, message);
    }

    public static void logError(String message) {
        LogFacade.logLong("OptimizeLog", "OptimizeLog", Log.ERROR, message);
    }
}
