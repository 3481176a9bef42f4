package me.ele.android.network.log;

/**
 * Short static logging calls of the network layer. Each level writes through NetworkLogger's sink;
 * log, v and d write at debug level. The checks tell whether debug logging is on.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static boolean isDebug() {
        return NetworkLogger.isDebuggable();
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static boolean isLoggable() {
        return isDebug();
    }

    public static void log(String tag, String message) {
        NetworkLogger.debug(tag, message);
    }

    public static void v(String tag, String message) {
        NetworkLogger.debug(tag, message);
    }

    public static void d(String tag, String message) {
        NetworkLogger.debug(tag, message);
    }

    public static void debug(String tag, String message) {
        NetworkLogger.debug(tag, message);
    }

    public static void i(String tag, String message) {
        NetworkLogger.info(tag, message);
    }

    public static void info(String tag, String message) {
        NetworkLogger.info(tag, message);
    }

    public static void warn(String tag, String message) {
        NetworkLogger.warn(tag, message);
    }

    public static void e(String tag, String message) {
        NetworkLogger.error(tag, message);
    }

    public static void error(String tag, String message) {
        NetworkLogger.error(tag, message);
    }
}
