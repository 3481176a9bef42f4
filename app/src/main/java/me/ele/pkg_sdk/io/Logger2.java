package me.ele.pkg_sdk.io;

import me.ele.log.LogFacade;

/**
 * The package SDK's log: every line goes to the app log under the "pkg_sdk" module at the level its
 * name says.
 */
public class Logger2 {

    private static final String MODULE = "pkg_sdk";
    private static final String TAG = "PkgSdk";

    private static void write(int level, String tag, String msg) {
        LogFacade.logLong(MODULE, tag, level, msg);
    }

    public static void verbose(String tag, String msg) {
        write(LogFacade.LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(LogFacade.LEVEL_DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        write(LogFacade.LEVEL_INFO, tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        write(LogFacade.LEVEL_WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(LogFacade.LEVEL_ERROR, tag, msg);
    }
}
