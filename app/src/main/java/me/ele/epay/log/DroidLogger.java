/*
 * Gives every logger built through LoggerFactory2 one shared printer that forwards messages to
 * LogUtil2. The getLogger overloads return tagged loggers, and the getChannel overloads return
 * loggers keyed by a primary and secondary tag. Each overload hands LazyHolder.printer to a
 * matching LoggerFactory2 method. The JVM creates that printer only when LazyHolder is first
 * touched.
 */
package me.ele.epay.log;

import androidx.annotation.NonNull;

import me.ele.base.log.LogUtil2;

public final class DroidLogger {

    public static class LazyHolder {
        // Routes each priority level to the matching log call.
        private static final LoggerFactory2.Printer2 printer = (priority, tag, method, message) -> {
            // Joins tag and method with a dot, so tag "Pay" and method "init" log under
            // "Pay.init".
            String fullTag = tag+"."+method;
            switch (priority) {
                case -3:
                case -2:
                    LogUtil2.verbose(fullTag, message);
                    break;
                case -1:
                    LogUtil2.debug(fullTag, message);
                    break;
                case 1:
                    LogUtil2.warn(fullTag, message);
                    break;
                case 2:
                case 3:
                    LogUtil2.error(fullTag, message);
                    break;
                // Priority 0 and any value outside the cases above, such as 5 or -7, falls through
                // to info.
                default:
                    LogUtil2.info(fullTag, message);
                    break;
            }
        };

        /**
         * Throws so the holder cannot be instantiated, even by reflection.
         */
        private LazyHolder() {
            throw new UnsupportedOperationException("DroidLogger.LazyHolder");
        }
    }

    private static final String TAG = "DroidLogger";

    /**
     * Throws so this static-only class cannot be instantiated, even by reflection.
     */
    private DroidLogger() {
        throw new UnsupportedOperationException(TAG + ".DroidLogger");
    }

    public static LoggerFactory2.TaggedLogger getLogger(@NonNull String primaryTag) {
        return LoggerFactory2.getTaggedLogger(primaryTag, LazyHolder.printer);
    }

    public static LoggerFactory2.TaggedLogger getLogger(@NonNull String primaryTag, boolean showStackTrace) {
        return LoggerFactory2.createTaggedLogger(primaryTag, showStackTrace, LazyHolder.printer);
    }

    public static LoggerFactory2.TaggedLogger getLogger(@NonNull LoggerFactory2.PrimarySpec spec) {
        return LoggerFactory2.wrapTaggedLogger(spec, LazyHolder.printer);
    }

    public static LoggerFactory2.Logger2 getChannel(@NonNull String primaryTag, @NonNull String secondaryTag) {
        return LoggerFactory2.getLogger(primaryTag, secondaryTag, LazyHolder.printer);
    }

    public static LoggerFactory2.Logger2 getChannel(@NonNull String primaryTag, @NonNull String secondaryTag, boolean showStackTrace) {
        return LoggerFactory2.createLogger(primaryTag, secondaryTag, showStackTrace, LazyHolder.printer);
    }

    public static LoggerFactory2.Logger2 getChannel(@NonNull LoggerFactory2.PrimarySpec primary, @NonNull LoggerFactory2.SecondarySpec secondary) {
        return LoggerFactory2.wrapLogger(primary, secondary, LazyHolder.printer);
    }

}
