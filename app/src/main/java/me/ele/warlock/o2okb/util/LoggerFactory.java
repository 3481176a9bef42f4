/*
 * Hands out one shared instance per logger kind, each created on its first request and kept in a
 * static field for later calls. The trace and behaviour loggers come from HomeImplAdapter, while
 * the monitor logger is constructed directly.
 */
package me.ele.warlock.o2okb.util;

import me.ele.warlock.o2okb.adapter.HomeImplAdapter;
import me.ele.warlock.o2okb.adapter.ITraceLogger;
import me.ele.warlock.o2okb.adapter.impl.MonitorLoggerImpl;
import me.ele.warlock.o2okb.o2ocommon.log.BehavorLogger;
import me.ele.warlock.o2okb.o2ocommon.log.MonitorLogger;

public class LoggerFactory {
    private static ITraceLogger traceLogger = null;
    private static BehavorLogger behavorLogger = null;
    private static MonitorLogger monitorLogger = null;

    public static ITraceLogger getTraceLogger() {
        if (traceLogger == null) {
            // If the adapter returns null, creation is attempted again on the next call.
            traceLogger = HomeImplAdapter.createTraceLogger();
        }
        return traceLogger;
    }

    public static BehavorLogger getBehavorLogger() {
        if (behavorLogger == null) {
            behavorLogger = HomeImplAdapter.createBehavorLogger();
        }
        return behavorLogger;
    }

    public static MonitorLogger getMonitorLogger() {
        if (monitorLogger == null) {
            monitorLogger = new MonitorLoggerImpl();
        }
        return monitorLogger;
    }

}
