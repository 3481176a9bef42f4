/*
 * Gives tagged logging shortcuts over the enabled module logger from EPayLogger. Each method
 * forwards to LOGGER at a fixed level: info goes to verbose, warn to info, error to warn and trace
 * to error. The format variants go to trace calls.
 */
package me.ele.epay.impl.util;

import androidx.annotation.NonNull;

import me.ele.epay.log.LoggerFactory2.TaggedLogger;

public final class LogUtils2 {
    /**
     * Fixed at class initialisation to the enabled instance, so these helpers cannot be switched
     * off through this class.
     */
    private static final TaggedLogger LOGGER = EPayLogger.getLogger();
    private static final String TAG = "LogUtils";

    private LogUtils2() {
        throw new UnsupportedOperationException("LogUtils.LogUtils");
    }

    public static void info(@NonNull String tag, @NonNull String message) {
        LOGGER.verbose(tag, message);
    }

    public static void debug(@NonNull String tag, @NonNull String message) {
        LOGGER.debug(tag, message);
    }

    public static void warn(@NonNull String tag, @NonNull String message) {
        LOGGER.info(tag, message);
    }

    public static void error(@NonNull String tag, @NonNull String message) {
        LOGGER.warn(tag, message);
    }

    public static void trace(@NonNull String tag, @NonNull String message) {
        LOGGER.error(tag, message);
    }

    public static void infoFormat(@NonNull String tag, @NonNull String format, @NonNull String... args) {
        LOGGER.trace(tag, format, args);
    }

    /**
     * level is passed on unchanged as the stack depth for traceWithDepth.
     */
    public static void infoFormatLevel(@NonNull String tag, @NonNull String format, int level, @NonNull String... args) {
        LOGGER.traceWithDepth(tag, format, level, args);
    }
}
