/*
 * Lazily creates and caches one trace logger, one behavior logger and one monitor logger in static
 * fields. Each getter returns the cached instance after its first successful creation. A null
 * result from the adapter is not cached, so creation is tried again on the next call.
 */
package me.ele.warlock.o2ohome.util;

import me.ele.warlock.o2ohome.adapter.HomeImplAdapter;
import me.ele.warlock.o2ohome.adapter.ITraceLogger;
import me.ele.warlock.o2ohome.adapter.impl.MonitorLoggerImpl;
import me.ele.warlock.o2ohome.o2ocommon.log.BehavorLogger;
import me.ele.warlock.o2ohome.o2ocommon.log.MonitorLogger;

public class LoggerFactory {
    private static BehavorLogger behavorLogger = null;
    private static MonitorLogger monitorLogger = null;
    private static ITraceLogger traceLogger = null;

    public static ITraceLogger getTraceLogger() {
        if (traceLogger == null) {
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
            // Unlike the other two loggers, this one is constructed directly instead of through
            // HomeImplAdapter.
            monitorLogger = new MonitorLoggerImpl();
        }

        return monitorLogger;
    }
}
