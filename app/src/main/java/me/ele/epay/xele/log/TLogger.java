package me.ele.epay.xele.log;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import me.ele.epay.log.LoggerFactory2;

/**
 * Static facade. Every logger handed out here writes through LoggerHolder.logger into TLog, so all
 * of them share one sink.
 */
public final class TLogger {

    @NonNull
    private static final String tag = "TLogger";

    private TLogger() {
        // Throwing, rather than relying only on the private modifier, also stops instantiation
        // through reflection.
        throw new UnsupportedOperationException("TLogger.TLogger");
    }

    /**
     * get a {@link LoggerFactory2.TaggedLogger} for the tag
     *
     * @param tag tag
     * @return tag logger
     */
    public static LoggerFactory2.TaggedLogger getLogger(@NonNull final String tag) {
        return LoggerFactory2.getTaggedLogger(tag, LoggerHolder.logger);
    }

    /**
     * get a {@link LoggerFactory2.TaggedLogger} for the tag
     *
     * @param tag     tag
     * @param isDebug debug flag
     * @return tag logger
     */
    public static LoggerFactory2.TaggedLogger getLogger(@NonNull final String tag, final boolean isDebug) {
        return LoggerFactory2.createTaggedLogger(tag, isDebug, LoggerHolder.logger);
    }

    /**
     * get a {@link LoggerFactory2.TaggedLogger} for the tag config
     *
     * @param tagConfig the config of tag
     * @return tag logger
     */
    public static LoggerFactory2.TaggedLogger getLogger(@NonNull final LoggerFactory2.PrimarySpec tagConfig) {
        return LoggerFactory2.wrapTaggedLogger(tagConfig, LoggerHolder.logger);
    }


    /**
     * create a {@link LoggerFactory2.Logger2}
     *
     * @param tag    tag
     * @param object target name
     * @return logger
     */
    public static LoggerFactory2.Logger2 createLogger(@NonNull final String tag, @NonNull final String object) {
        return LoggerFactory2.getLogger(tag, object, LoggerHolder.logger);
    }

    /**
     * create a {@link LoggerFactory2.Logger2}
     *
     * @param tag     tag
     * @param object  target name
     * @param isDebug debug flag
     * @return logger
     */
    public static LoggerFactory2.Logger2 createLogger(
            @NonNull final String tag, @NonNull final String object, final boolean isDebug) {
        return LoggerFactory2.createLogger(tag, object, isDebug, LoggerHolder.logger);
    }

    /**
     * create a {@link LoggerFactory2.Logger2} pair
     *
     * @param tagConfig  the config of tag
     * @param pairConfig pair config
     * @return logger
     */
    public static LoggerFactory2.Logger2 createLogger(
            @NonNull final LoggerFactory2.PrimarySpec tagConfig, @NonNull final LoggerFactory2.SecondarySpec pairConfig) {
        return LoggerFactory2.wrapLogger(tagConfig, pairConfig, LoggerHolder.logger);
    }

    public static class LoggerHolder {

        /**
         * The method reference is created once, when LoggerHolder is first initialised, and every
         * factory method above reuses it.
         */
        @NonNull
        private static final LoggerFactory2.Printer2 logger = LoggerHolder::log;

        private LoggerHolder() {
            throw new UnsupportedOperationException("TLogger.LazyHolder");
        }

        /**
         * Maps numeric levels onto TLog. -3 and -2 go to verbose, -1 to debug, 1 to warn, and 2
         * and 3 to error. Level 0 and any value outside -3..3 fall through to info, so a new level
         * must be added here or it is silently logged as info.
         */
        private static void log(final int level, final String tag, final String msg, @NonNull final String info) {
            switch (level) {
                case -3:
                case -2:
                    TLog.logv(tag, msg, info);
                    break;
                case -1:
                    TLog.logd(tag, msg, info);
                    break;
                case 1:
                    TLog.logw(tag, msg, info);
                    break;
                case 2:
                case 3:
                    TLog.loge(tag, msg, info);
                    break;
                default:
                    TLog.logi(tag, msg, info);
            }
        }
    }
}
