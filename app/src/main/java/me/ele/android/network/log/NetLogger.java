package me.ele.android.network.log;

import me.ele.android.network.HttpMethod2;

/**
 * Static log calls of the network layer that go to the logger set by the app. setLogger also
 * routes NetworkLogger's lines there; errors go to warn, the callback's highest level.
 */
public final class NetLogger {

    private static volatile HttpMethod2.LogCallback logger;

    private NetLogger() {
    }

    public static void setLogger(final HttpMethod2.LogCallback callback) {
        logger = callback;
        if (callback == null) {
            return;
        }
        NetworkLogger.setSink(new LogSink() {
            @Override
            public void info(String tag, String message) {
                callback.info(tag, message);
            }

            @Override
            public void debug(String tag, String message) {
                callback.debug(tag, message);
            }

            @Override
            public void warn(String tag, String message) {
                callback.warn(tag, message);
            }

            @Override
            public void error(String tag, String message) {
                callback.warn(tag, message);
            }
        });
    }

    /** True once a logger is set. */
    public static boolean isEnabled() {
        return logger != null;
    }

    public static void log(String tag, String msg) {
        HttpMethod2.LogCallback l = logger;
        if (l != null) {
            l.verbose(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        HttpMethod2.LogCallback l = logger;
        if (l != null) {
            l.debug(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        HttpMethod2.LogCallback l = logger;
        if (l != null) {
            l.warn(tag, msg);
        }
    }
}
