package me.ele.wm.utils;

import me.ele.log.LogFacade;

/**
 * The waimai modules' log: each line goes to the app log at info level under the "waimai" module.
 */
public class WmLogger {

    private static final String MODULE = "waimai";

    public static void log(String tag, String msg) {
        LogFacade.logLong(MODULE, tag, LogFacade.LEVEL_INFO, msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        log(tag, msg);
    }

    public static void a(String tag, String msg) {
        log(tag, msg);
    }
}
