/*
 * Sends logs to LogFacade under the fixed "Pops2" module name: debug output is gated on the app
 * being debuggable, while info and error calls always pass through.
 */
package me.ele.component.pops2.log;

import android.util.Log;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.log.LogFacade;

public class Pops2Log {
    // 仅在可调试时打印
    public static void debug(String tag, String msg) {
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            // Logged at INFO level, the same as info, so debug lines can't be filtered out by
            // level alone.
            LogFacade.logLong("Pops2", tag, Log.INFO, msg);
        }
    }


    public static void info(String tag, String msg) {

        LogFacade.logLong("Pops2", tag, Log.INFO, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {

        LogFacade.logError("Pops2", tag, msg, throwable);
    }


}
