package me.ele.warlock.o2okb.o2ocommon.log;

import me.ele.warlock.o2okb.adapter.ITraceLogger;
import me.ele.warlock.o2okb.util.LoggerFactory;

/**
 * Shared log entry of this module: every call goes to the trace logger that LoggerFactory hands
 * out; with none, the call is dropped.
 */
public class O2OLog {
    private static final O2OLog INSTANCE = new O2OLog();

    public static O2OLog getInstance() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
        ITraceLogger logger = LoggerFactory.getTraceLogger();
        if (logger != null) {
            logger.debug(tag, message);
        }
    }

    public void info(String tag, String message) {
        ITraceLogger logger = LoggerFactory.getTraceLogger();
        if (logger != null) {
            logger.info(tag, message);
        }
    }

    public void warn(String tag, String message) {
        ITraceLogger logger = LoggerFactory.getTraceLogger();
        if (logger != null) {
            logger.warn(tag, message);
        }
    }

    public void error(String tag, String message) {
        ITraceLogger logger = LoggerFactory.getTraceLogger();
        if (logger != null) {
            logger.error(tag, message);
        }
    }

    public void error(String tag, Throwable t) {
        ITraceLogger logger = LoggerFactory.getTraceLogger();
        if (logger != null) {
            logger.error(tag, t);
        }
    }
}
