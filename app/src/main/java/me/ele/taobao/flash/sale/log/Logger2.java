package me.ele.taobao.flash.sale.log;

import android.os.Trace;

import me.ele.log.LogFacade;

/**
 * The flash sale modules' log: every line goes to the app log under the "flash_sale" module at the
 * level its name says; the section calls mark a span in the system trace.
 */
public class Logger2 {

    private static final String MODULE = "flash_sale";

    private static void write(int level, String tag, String msg) {
        LogFacade.logLong(MODULE, tag, level, msg);
    }

    private static void write(int level, String tag, String msg, Throwable t) {
        write(level, tag, LogFacade.formatErrorMessage(msg, t));
    }

    public static void log(String tag, String msg) {
        write(LogFacade.LEVEL_INFO, tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        write(LogFacade.LEVEL_INFO, tag, msg, t);
    }

    /** Logs msg followed by the value; an error level when isError. */
    public static void log(String tag, String msg, Object value, boolean isError) {
        write(isError ? LogFacade.LEVEL_ERROR : LogFacade.LEVEL_INFO, tag, msg + value);
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        write(LogFacade.LEVEL_DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        log(tag, msg);
    }

    public static void logInfo(String tag, String msg, Throwable t) {
        log(tag, msg, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        write(LogFacade.LEVEL_WARN, tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        write(LogFacade.LEVEL_WARN, tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        w(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        write(LogFacade.LEVEL_ERROR, tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        write(LogFacade.LEVEL_ERROR, tag, msg, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
