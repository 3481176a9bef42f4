/*
 * Routes the network layer's logging through two swappable static sinks: a level-based LogDelegate
 * used by info, error, debug and warn, and a TraceLogger that receives named events with attribute
 * maps. reportError passes its maps to logWithParams on a background executor. Both sinks are
 * shared static state, so a setLogger call changes output for every later call in the process.
 * Helpers also read the app's debuggable flag and turn a stack trace into text.
 */
package me.ele.android.network.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.AppContextHolder;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.dispatcher.NamedRunnable;
import me.ele.android.network.util.StringUtils2;
import me.ele.base.log.LogUtil2;

public class NetworkLog {

    /**
     * Null until setLogger(TraceLogger) is called; until then logWithParams and reportError drop
     * their events without error.
     */
    private static TraceLogger traceLogger;
    /**
     * Starts as DefaultLogDelegate; setting it to null turns the four level methods into no-ops
     * because each one checks for null.
     */
    private static LogDelegate logger = new DefaultLogDelegate();

    public static void setLogger(TraceLogger logger) {
        traceLogger = logger;
    }

    public static void setLogger(LogDelegate logger) {
        NetworkLog.logger = logger;
    }

    /**
     * Runs on the caller's thread; an exception thrown by the TraceLogger reaches the caller
     * unless it comes through reportError.
     */
    public static void logWithParams(String name, Map<String, Object> customField, Map<String, String> extras) {
        if (null != traceLogger) {
            traceLogger.log(name, customField, extras);
        }
    }

    public static void info(String name, String msg) {
        msg = sanitize(msg);
        if (null != logger) {
            logger.info(name, msg);
        }
    }

    public static void error(String name, String msg) {
        msg = sanitize(msg);
        if (null != logger) {
            logger.error(name, msg);
        }
    }

    public static void debug(String name, String msg) {
        msg = sanitize(msg);
        if (null != logger) {
            logger.debug(name, msg);
        }
    }

    public static void warn(String name, String msg) {
        msg = sanitize(msg);
        if (null != logger) {
            logger.warn(name, msg);
        }
    }

    public static void reportError(final String type, Map<String, Object> attributes, Map<String, String> extra, final String master, final Throwable throwable) {
        try {
            // A null map becomes an empty one, so the TraceLogger never receives null maps from
            // this path.
            final Map<String, Object> localAttributes0 = null != attributes ? attributes : new HashMap<String, Object>();
            final Map<String, String> localExtra0 = null !=extra ? extra : new HashMap<String, String>();
            // Copies so that later changes by the caller do not affect the async report
            final Map<String, Object> localAttributes = new HashMap<String, Object>(localAttributes0);
            final Map<String, String> localExtra = new HashMap<String, String>(localExtra0);
            // The report runs later on the default executor, so this method returns before logging
            // happens, and any failure inside the TraceLogger is only printed, never rethrown.
            Dispatcher2.executeOnDefaultExecutor(new NamedRunnable("Logger") {
                @Override
                public void execute() {
                    try {
                        NetworkLog.logWithParams(type, localAttributes, localExtra);
                    } catch (Throwable throwable1) {
                        throwable1.printStackTrace();
                    }
                }
            });
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns false when no application context is held or the lookup throws.
     */
    public static boolean isDebuggable() {
        boolean debuggable = false;
        Context context = AppContextHolder.getContext();
        if (null != context) {
            try {
                ApplicationInfo appInfo = context.getApplicationInfo();
                int appFlags = appInfo.flags;
                // FLAG_DEBUGGABLE is a single bit; flags of 0x2 give true, 0x0 gives false, and
                // other bits do not matter.
                debuggable = (appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Throwable throwable) {
            }
        }
        return debuggable;
    }

    /**
     * ex must be non-null; a null throws NullPointerException at printStackTrace.
     */
    public static String stackTraceOf(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        String stackStr = sw.toString();
        return stackStr;
    }

    /**
     * Each method writes only when both name and msg are not blank, so empty or whitespace-only
     * input is dropped silently.
     */
    static public class DefaultLogDelegate implements LogDelegate {
        DefaultLogDelegate() {
        }

        @Override
        public void info(String name, String msg) {
            if (StringUtils2.isNotBlank(msg) && StringUtils2.isNotBlank(name)) {
                LogUtil2.info(name, msg);
            }
        }

        @Override
        public void error(String name, String msg) {
            if (StringUtils2.isNotBlank(msg) && StringUtils2.isNotBlank(name)) {
                LogUtil2.verbose(name, msg);
            }
        }

        @Override
        public void debug(String name, String msg) {
            if (StringUtils2.isNotBlank(msg) && StringUtils2.isNotBlank(name)) {
                LogUtil2.warn(name, msg);
            }
        }

        @Override
        public void warn(String name, String msg) {
            if (StringUtils2.isNotBlank(msg) && StringUtils2.isNotBlank(name)) {
                LogUtil2.error(name, msg);
            }
        }
    }

    public interface TraceLogger {
        void log(String pageName, Map<String, Object> customField, Map<String, String> extras);
    }

    private static String sanitize(String input) {
        return input;
    }

}
