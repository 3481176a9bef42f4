package me.ele.base;

import me.ele.log.LogUtil2;

/** Logs a caught exception of a module, with a note of where it was caught. */
public class ExceptionLogger {

    protected ExceptionLogger() {
    }

    public static void log(String module, String tag, Throwable throwable, String where) {
        LogUtil2.logError(module, tag, where, throwable);
    }
}
