package me.ele.echeckout.log;

import androidx.annotation.NonNull;

/**
 * The batch-order checkout's log under the names its callers use; each line goes through
 * {@link EcheckoutLog}. d and i are the short forms of debug and info.
 */
public final class CheckoutLog {

    private CheckoutLog() {
    }

    public static void d(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.debug(tag, msg);
    }

    public static void debug(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.debug(tag, msg);
    }

    public static void i(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.info(tag, msg);
    }

    public static void info(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.info(tag, msg);
    }

    public static void warn(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.warn(tag, msg);
    }

    public static void error(@NonNull String tag, @NonNull String msg) {
        EcheckoutLog.error(tag, msg);
    }
}
