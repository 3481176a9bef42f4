package me.ele.echeckout.log;

import androidx.annotation.NonNull;

/**
 * The checkout's log under the names its callers use; each line goes through {@link EcheckoutLog},
 * and the report calls also reach the realtime monitor.
 */
public final class CheckoutLogger {

    private CheckoutLogger() {
    }

    public static void debug(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.debug(tag, msg);
    }

    public static void info(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.info(tag, msg);
    }

    public static void log(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.info(tag, msg);
    }

    public static void logInfo(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.info(tag, msg);
    }

    public static void warn(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.warn(tag, msg);
    }

    public static void e(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.error(tag, msg);
    }

    public static void error(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.error(tag, msg);
    }

    public static void logError(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.error(tag, msg);
    }

    public static void report(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.infoAndTrack(tag, msg);
    }

    public static void reportError(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.errorAndTrack(tag, msg);
    }
}
