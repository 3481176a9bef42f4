/*
 * Routes network log messages to a replaceable sink and forwards error reports to an optional
 * callback. The level methods hand each message to whatever sink is currently installed, which
 * starts as DefaultLogger. logError copies its maps and calls report on Dispatcher2's default
 * executor. Both the sink and the callback are static, so they are shared process-wide, and calls
 * made before setCallback report nothing.
 */
package me.ele.android.network.log;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.dispatcher.NamedRunnable;
import me.ele.android.network.util.StringUtils2;
import me.ele.android.network.AppContextHolder;
import me.ele.base.log.Logger;

public class NetworkLogger {

    /**
     * Replaceable through setSink; setting it to null makes every level method a no-op.
     */
    private static LogSink sink = new DefaultLogger();

    private static LogCallback callback;

    public static void setCallback(LogCallback callback) {
        NetworkLogger.callback = callback;
    }

    /**
     * Runs the callback on the caller's thread and does nothing while no callback is set.
     */
    public static void report(String mtopApi, Map<String, Object> extraParams, Map<String, String> headers) {
        if (NetworkLogger.callback != null) {
            callback.report(mtopApi, extraParams, headers);
        }
    }

    public static void setSink(LogSink sink) {
        NetworkLogger.sink = sink;
    }

    public static void info(String tag, String message) {
        if (NetworkLogger.sink != null) {
            NetworkLogger.sink.info(tag, sanitize(message));
        }
    }

    public static void debug(String tag, String message) {
        if (NetworkLogger.sink != null) {
            NetworkLogger.sink.debug(tag, sanitize(message));
        }
    }

    public static void warn(String tag, String message) {
        if (NetworkLogger.sink != null) {
            NetworkLogger.sink.warn(tag, sanitize(message));
        }
    }

    public static void error(String tag, String message) {
        if (NetworkLogger.sink != null) {
            NetworkLogger.sink.error(tag, sanitize(message));
        }
    }

    /**
     * Null maps become empty maps. The copies are taken before dispatch, so changes the caller
     * makes afterwards do not reach the queued report. The tag is passed on as the report's
     * mtopApi argument.
     */
    public static void logError(final String tag, final Map<String, Object> paramsSource, final Map<String, String>
            headerSource, String message, Throwable throwable) {
        try {
            final Map<String, Object> params = paramsSource == null ? new HashMap<String, Object>() : paramsSource;
            final Map<String, String> headers = headerSource == null ? new HashMap<String, String>() : headerSource;
            final Map<String, Object> paramsCopy = new HashMap<>(params);
            final Map<String, String> headersCopy = new HashMap<>(headers);
            Dispatcher2.executeOnDefaultExecutor(new NamedRunnable("Logger") {
                @Override
                public void execute() {
                    try {
                        report(tag, paramsCopy, headersCopy);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false when no application context is available or reading the flags fails. For
     * example, flags 0x0A has bit 0x02 set, so the result is true.
     */
    public static boolean isDebuggable() {
        boolean isDebuggable = false;
        Context context = AppContextHolder.getContext();
        if (context != null) {
            try {
                int flags = context.getApplicationInfo().flags;
                // ApplicationInfo.FLAG_DEBUGGABLE
                isDebuggable = (flags & 0x02) != 0;
            } catch (Throwable e) {
            }
        }
        return isDebuggable;
    }

    /**
     * Captures the full printed trace, including any cause chain, as a string. A null throwable
     * throws NullPointerException.
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        return writer.toString();
    }

    private static String sanitize(String sanitize) {
        return sanitize;
    }

    /**
     * Drops any message whose tag or text is blank. Levels map to Logger as info→v, debug→d,
     * warn→i, error→e.
     */
    public static class DefaultLogger implements LogSink {

        DefaultLogger() {
        }

        @Override
        public void info(String tag, String message) {
            if (StringUtils2.isNotBlank(message) && StringUtils2.isNotBlank(tag)) {
                Logger.v(tag, message);
            }
        }

        @Override
        public void debug(String tag, String message) {
            if (StringUtils2.isNotBlank(message) && StringUtils2.isNotBlank(tag)) {
                Logger.d(tag, message);
            }
        }

        @Override
        public void warn(String tag, String message) {
            if (StringUtils2.isNotBlank(message) && StringUtils2.isNotBlank(tag)) {
                Logger.i(tag, message);
            }
        }

        @Override
        public void error(String tag, String message) {
            if (StringUtils2.isNotBlank(message) && StringUtils2.isNotBlank(tag)) {
                Logger.e(tag, message);
            }
        }
    }

    /**
     * Receives reports from report, or asynchronously from logError with non-null copied maps.
     */
    public interface LogCallback {
        void report(String mtopApi, Map<String, Object> extraParams, Map<String, String> headers);
    }
}
