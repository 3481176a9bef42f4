/*
 * Stand-in for the payment SDK's log hub (com.alipay.android.phone.inside.log.api.LoggerFactory).
 * Not the SDK's log upload: every trace, behaviour, exception, performance and metric record is
 * written to android.util.Log under its tag. The one-letter accessors are the same loggers under
 * the SDK's short names: f() traces, e() exceptions, d() behaviours.
 */
package com.alipay.android.phone.inside.log.api;

import android.util.Log;

import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.log.api.ex.ExceptionEnum;

public final class LoggerFactory {
    private static final TraceLogger TRACE = new TraceLogger();
    private static final BehaviorLogger BEHAVIOR = new BehaviorLogger();
    private static final ExceptionLogger EXCEPTION = new ExceptionLogger();
    private static final PerfLogger PERF = new PerfLogger();
    private static final MonitorLogger MONITOR = new MonitorLogger();

    private LoggerFactory() {
    }

    public static TraceLogger getTraceLogger() {
        return TRACE;
    }

    public static TraceLogger getLogger() {
        return TRACE;
    }

    public static TraceLogger f() {
        return TRACE;
    }

    public static BehaviorLogger getBehaviorLogger() {
        return BEHAVIOR;
    }

    public static BehaviorLogger d() {
        return BEHAVIOR;
    }

    public static ExceptionLogger getExceptionLogger() {
        return EXCEPTION;
    }

    public static ExceptionLogger e() {
        return EXCEPTION;
    }

    public static PerfLogger getPerfLogger() {
        return PERF;
    }

    public static MonitorLogger getMonitorLogger() {
        return MONITOR;
    }

    static void write(int priority, String tag, Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            if (part instanceof Object[]) {
                for (Object inner : (Object[]) part) {
                    append(text, inner);
                }
            } else {
                append(text, part);
            }
        }
        Log.println(priority, String.valueOf(tag), text.toString());
    }

    private static void append(StringBuilder text, Object part) {
        if (text.length() > 0) {
            text.append(part instanceof Throwable ? "\n" : " ");
        }
        text.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
    }

    /** Trace lines: a tag, then text and Throwables in any order. */
    public static class TraceLogger {
        public void info(String tag, Object... parts) { write(Log.INFO, tag, parts); }
        public void debug(String tag, Object... parts) { write(Log.DEBUG, tag, parts); }
        public void warn(String tag, Object... parts) { write(Log.WARN, tag, parts); }
        public void error(String tag, Object... parts) { write(Log.ERROR, tag, parts); }
        public void trace(String tag, Object... parts) { write(Log.VERBOSE, tag, parts); }
        public void print(String tag, Object... parts) { write(Log.INFO, tag, parts); }
        public void printThrowable(String tag, Object... parts) { write(Log.WARN, tag, parts); }
        public void printException(String tag, Object... parts) { write(Log.WARN, tag, parts); }
        public void log(String tag, Object... parts) { write(Log.INFO, tag, parts); }
        public void logMessage(String tag, Object... parts) { write(Log.INFO, tag, parts); }
        public void logThrowable(String tag, Object... parts) { write(Log.WARN, tag, parts); }
        public void logException(String tag, Object... parts) { write(Log.WARN, tag, parts); }
        public void logMessageWithThrowable(String tag, Object... parts) { write(Log.WARN, tag, parts); }
        public void a(String tag, Object... parts) { write(Log.ERROR, tag, parts); }
        public void b(String tag, Object... parts) { write(Log.INFO, tag, parts); }
        public void c(String tag, Object... parts) { write(Log.DEBUG, tag, parts); }
        public void d(String tag, Object... parts) { write(Log.WARN, tag, parts); }
        public void e(String tag, Object... parts) { write(Log.ERROR, tag, parts); }
        public void f(String tag, Object... parts) { write(Log.VERBOSE, tag, parts); }
    }

    /** Behaviour records: a tag, a kind and a name, with optional parameters. */
    public static class BehaviorLogger {
        public Behavior newBehavior(String tag, BehaviorType type, String name) { return logged(new Behavior(tag, type, name)); }
        public Behavior createBehavior(String tag, BehaviorType type, String name) { return newBehavior(tag, type, name); }
        public Behavior add(String tag, BehaviorType type, String name) { return newBehavior(tag, type, name); }
        public Behavior addBehavior(String tag, BehaviorType type, String name, String... params) { return make(tag, type, name, params); }
        public Behavior addBehaviorWithParam(String tag, BehaviorType type, String name, String... params) { return make(tag, type, name, params); }
        public Behavior addEvent(String tag, BehaviorType type, String name, String... params) { return make(tag, type, name, params); }
        public Behavior addEventWithParam(String tag, BehaviorType type, String name, String... params) { return make(tag, type, name, params); }
        public Behavior event(String tag, BehaviorType type, String name, String... params) { return make(tag, type, name, params); }
        public Behavior eventWithParam(String tag, BehaviorType type, String name, String... params) { return make(tag, type, name, params); }
        public Behavior recordBehavior(String tag, BehaviorType type, String name, String... params) { return make(tag, type, name, params); }
        public Behavior logBehavior(String tag, BehaviorType type, String name, String... params) { return make(tag, type, name, params); }
        public Behavior b(String tag, BehaviorType type, String name, String... params) { return make(tag, type, name, params); }
        public void logBehavior(Behavior behavior) { write(Log.INFO, "InsideBehavior", behavior); }
        public void record(Behavior behavior) { logBehavior(behavior); }
        public void log(Behavior behavior) { logBehavior(behavior); }
        public void a(Behavior behavior) { logBehavior(behavior); }

        private Behavior make(String tag, BehaviorType type, String name, String[] params) {
            Behavior behavior = new Behavior(tag, type, name);
            if (params.length > 0) behavior.param1 = params[0];
            if (params.length > 1) behavior.param2 = params[1];
            if (params.length > 2) behavior.param3 = params[2];
            return logged(behavior);
        }

        // A record is written when it is made; parameters chained on afterwards
        // (newBehavior(...).setParam(...)) stay on the object only.
        private Behavior logged(Behavior behavior) {
            logBehavior(behavior);
            return behavior;
        }
    }

    /** Exceptions and errors, by tag and name. */
    public static class ExceptionLogger {
        public void addException(String tag, String name, Object... parts) { write(Log.ERROR, tag, name, parts); }
        public void addException(ExceptionEnum kind, String tag, String name, Object... parts) { write(Log.ERROR, tag, kind, name, parts); }
        public void logException(String tag, String name, Object... parts) { write(Log.ERROR, tag, name, parts); }
        public void error(String tag, String name, Object... parts) { write(Log.ERROR, tag, name, parts); }
        public void record(String tag, String name, Object... parts) { write(Log.ERROR, tag, name, parts); }
        public void a(String tag, String name, Object... parts) { write(Log.ERROR, tag, name, parts); }
        public void a(ExceptionEnum kind, String tag, String name, Object... parts) { write(Log.ERROR, tag, kind, name, parts); }
        public void addError(String tag, String name, Object... parts) { write(Log.ERROR, tag, name, parts); }
        public void logError(String tag, String name, Object... parts) { write(Log.ERROR, tag, name, parts); }
        public void logErrorWithInfo(String tag, String name, Object... parts) { write(Log.ERROR, tag, name, parts); }
        public void addErrorEvent(String tag, String name, Object... parts) { write(Log.ERROR, tag, name, parts); }
    }

    /** Performance figures. */
    public static class PerfLogger {
        public void addPerf(String tag, String name, float value) { write(Log.INFO, tag, name + "=" + value); }
    }

    /** Counted metrics. */
    public static class MonitorLogger {
        public void addMetric(String tag, String name, long value) { write(Log.INFO, tag, name + "=" + value); }
    }
}
