/*
 * Builds LoggerFactory2 loggers that all write through one shared printer, which forwards each
 * line to TLog. getLogger returns tagged loggers keyed by a primary tag, given by name, by name
 * with an explicit enabled flag, or as a PrimarySpec. getChannel returns loggers keyed by a
 * primary and a secondary tag in the same three forms. The printer sits in LazyHolder and is
 * created the first time any of these methods runs.
 */
package me.ele.epay.xele.logging;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import me.ele.epay.log.LoggerFactory2;

public final class TLogger {

    private static final String TAG = "TLogger";

    /**
     * Static-only class; the constructor throws so it cannot be instantiated.
     */
    private TLogger() {
        throw new UnsupportedOperationException(TAG + ".TLogger");
    }

    public static LoggerFactory2.TaggedLogger getLogger(@NonNull final String primary) {
        return LoggerFactory2.getTaggedLogger(primary, LazyHolder.printer);
    }

    public static LoggerFactory2.TaggedLogger getLogger(@NonNull final String primary, final boolean enabled) {
        return LoggerFactory2.createTaggedLogger(primary, enabled, LazyHolder.printer);
    }

    public static LoggerFactory2.TaggedLogger getLogger(@NonNull final LoggerFactory2.PrimarySpec primary) {
        return LoggerFactory2.wrapTaggedLogger(primary, LazyHolder.printer);
    }

    public static LoggerFactory2.Logger2 getChannel(@NonNull final String primary, @NonNull final String secondary) {
        return LoggerFactory2.getLogger(primary, secondary, LazyHolder.printer);
    }

    public static LoggerFactory2.Logger2 getChannel(@NonNull final String primary, @NonNull final String secondary, final boolean enabled) {
        return LoggerFactory2.createLogger(primary, secondary, enabled, LazyHolder.printer);
    }

    public static LoggerFactory2.Logger2 getChannel(@NonNull final LoggerFactory2.PrimarySpec primary,
                                                   @NonNull final LoggerFactory2.SecondarySpec secondary) {
        return LoggerFactory2.wrapLogger(primary, secondary, LazyHolder.printer);
    }

    /**
     * Public yet impossible to instantiate, since its constructor throws. It exists to initialize
     * the printer when first referenced.
     */
    public static class LazyHolder {

        private LazyHolder() {
            throw new UnsupportedOperationException(TAG + ".LazyHolder");
        }

        /**
         * A single method reference, shared by every logger the factory methods return.
         */
        private static final LoggerFactory2.Printer2 printer = LazyHolder::print;

        // Negative priorities map to verbose/debug, positive ones to warn/error; anything else is info.
        private static void print(final int priority, final String primary, final String secondary, final String summary) {
            // Worked mapping: -3 and -2 go to logv, -1 to logd, 1 to logw, and 2 and 3 to loge. 0,
            // and any value outside -3..3 such as -4 or 5, reaches the default and logs at info.
            switch (priority) {
                case -3:
                case -2:
                    TLog.logv(primary, secondary, summary);
                    break;
                case -1:
                    TLog.logd(primary, secondary, summary);
                    break;
                case 1:
                    TLog.logw(primary, secondary, summary);
                    break;
                case 2:
                case 3:
                    TLog.loge(primary, secondary, summary);
                    break;
                default:
                    TLog.logi(primary, secondary, summary);
                    break;
            }
        }
    }

}
