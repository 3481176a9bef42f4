/*
 * Static logging facade that forwards each call's tag and message unchanged to the single enabled
 * module TaggedLogger from EPayLogger.
 */
package me.ele.epay.impl.helper;

import androidx.annotation.NonNull;

import me.ele.epay.log.LoggerFactory2.TaggedLogger;

/**
 * 日志记录工具.
 *
 */
public final class LogUtils2 {

    private static final String TAG = "LogUtils";

    /**
     * Fetched once at class load, so every method shares the enabled logger and none of them can
     * be switched off per call.
     */
    private static final TaggedLogger LOGGER = EPayLogger.getLogger();

    private LogUtils2() {
        throw new UnsupportedOperationException("LogUtils.LogUtils");
    }

    /**
     * 打印VERBOSE日志.
     */
    public static void verbose(@NonNull String tag, @NonNull String message) {
        LOGGER.verbose(tag, message);
    }

    /**
     * 打印DEBUG日志.
     */
    public static void debug(@NonNull String tag, @NonNull String message) {
        LOGGER.debug(tag, message);
    }

    /**
     * 打印INFO日志.
     */
    public static void info(@NonNull String tag, @NonNull String message) {
        LOGGER.info(tag, message);
    }

    /**
     * 打印WARNING日志.
     */
    public static void warn(@NonNull String tag, @NonNull String message) {
        LOGGER.warn(tag, message);
    }

    /**
     * 打印ERROR日志.
     */
    public static void error(@NonNull String tag, @NonNull String message) {
        LOGGER.error(tag, message);
    }

    /**
     * 打印VERBOSE日志.
     */
    public static void verboseWithArgs(@NonNull String tag, @NonNull String message, @NonNull String... args) {
        // Maps to trace on the underlying logger, passing the varargs through as they are.
        LOGGER.trace(tag, message, args);
    }

    /**
     * 打印VERBOSE日志.
     */
    public static void verboseAtLevel(@NonNull String tag, @NonNull String message, int level, @NonNull String... args) {
        // The level is forwarded to traceWithDepth as given, with no range check here.
        LOGGER.traceWithDepth(tag, message, level, args);
    }

}
