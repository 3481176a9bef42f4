/*
 * Supplies loggers for the payment module, all obtained from TLogger under the module tag
 * "__epay__". Module-wide tagged loggers are kept in two lazily loaded holders, one enabled and
 * one disabled, and getLogger(boolean) picks between them. Per-tag loggers are built on each call
 * as a SecondarySpec and paired with the shared module PrimarySpec through TLogger.getChannel.
 */
package me.ele.epay.impl.helper;

import androidx.annotation.NonNull;

import me.ele.epay.log.LoggerFactory2.Logger2;
import me.ele.epay.log.LoggerFactory2.SecondarySpec;
import me.ele.epay.log.LoggerFactory2.PrimarySpec;
import me.ele.epay.log.LoggerFactory2.TaggedLogger;
import me.ele.epay.xele.logging.TLogger;

/**
 * 日志打印组件.
 *
 */
public final class EPayLogger {

    private static final String TAG = "EPayLogger";

    private static final String MODULE_NAME = "__epay__";

    private EPayLogger() {
        throw new UnsupportedOperationException("EPayLogger.EPayLogger");
    }

    private static class ModuleHolder {

        /**
         * The module spec is always enabled and returns -2 for stack depth and -1 for minimum
         * priority, the same values that each per-tag spec returns.
         */
        private static final PrimarySpec INSTANCE = new PrimarySpec() {
            @NonNull
            @Override
            public String getTag() {
                return MODULE_NAME;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public int getStackDepth() {
                return -2;
            }

            @Override
            public int getMinPriority() {
                return -1;
            }
        };

        private ModuleHolder() {
            throw new UnsupportedOperationException("EPayLogger.ModuleHolder");
        }
    }

    /**
     * With separate holders, each variant is created only when first requested, so asking only for
     * the enabled logger never creates the disabled one.
     */
    private static class EnabledLoggerHolder {

        private static final TaggedLogger INSTANCE = TLogger.getLogger(MODULE_NAME, true);

        private EnabledLoggerHolder() {
            throw new UnsupportedOperationException("EPayLogger.EnabledModuleLoggerHolder");
        }
    }

    private static class DisabledLoggerHolder {

        private static final TaggedLogger INSTANCE = TLogger.getLogger(MODULE_NAME, false);

        private DisabledLoggerHolder() {
            throw new UnsupportedOperationException("EPayLogger.DisabledModuleLoggerHolder");
        }
    }

    /**
     * 获取当前底层日志实现类的日志组合器.
     */
    public static TaggedLogger getLogger() {
        // Same as getLogger(true).
        return EnabledLoggerHolder.INSTANCE;
    }

    public static TaggedLogger getLogger(boolean enabled) {
        return enabled ? EnabledLoggerHolder.INSTANCE : DisabledLoggerHolder.INSTANCE;
    }

    public static Logger2 getLogger(@NonNull String tag) {
        return getLogger(tag, true);
    }

    public static Logger2 getLogger(@NonNull final String tag, final boolean enabled) {
        // A new anonymous SecondarySpec is created on every call, with tag and enabled captured
        // exactly as given.
        return createLogger(new SecondarySpec() {
            @NonNull
            @Override
            public String getTag() {
                return tag;
            }

            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public int getStackDepth() {
                return -2;
            }

            @Override
            public int getMinPriority() {
                return -1;
            }
        });
    }

    /**
     * 创建日志工具类.
     *
     * @param config 日志组合信息
     * @return 日志实例
     */
    public static Logger2 createLogger(@NonNull SecondarySpec config) {
        return TLogger.getChannel(ModuleHolder.INSTANCE, config);
    }

}
