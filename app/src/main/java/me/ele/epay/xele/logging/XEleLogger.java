/*
 * Supplies loggers for the xele code. getLogger and selectLogger return one of two TaggedLogger
 * instances tagged "__xele__", one enabled and one disabled. Each is built by TLogger inside its
 * own holder class, which the JVM initialises once on first access, so a logger that is never
 * requested is never created. createModuleLogger and createLogger instead build a Logger2 on every
 * call. They pair a caller-supplied SecondarySpec with the single shared "__xele__" PrimarySpec
 * held in ModuleHolder.
 */
package me.ele.epay.xele.logging;

import androidx.annotation.NonNull;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.xele.log.TLogger;

/**
 * 日志.
 */
public final class XEleLogger {

    /**
     * 日志组件名称.
     */
    private static final String MODULE_NAME = "__xele__";

    /**
     * 标记.
     */
    private static final String TAG = "XEleLogger";

    /**
     * 日志持有者.
     */
    private static class EnabledModuleLoggerHolder {

        /**
         * 有效日志.
         */
        private static final LoggerFactory2.TaggedLogger ENABLED_LOGGER = TLogger.getLogger(MODULE_NAME, true);

        /**
         * Holder classes exist only for lazy static initialisation, so instantiation is refused.
         */
        private EnabledModuleLoggerHolder() {
            throw new UnsupportedOperationException("XEleLogger.EnabledModuleLoggerHolder");
        }

    }

    /**
     * 日志持有者.
     */
    private static class DisabledModuleLoggerHolder {

        /**
         * 无效日志.
         */
        private static final LoggerFactory2.TaggedLogger DISABLED_LOGGER = TLogger.getLogger(MODULE_NAME, false);

        /**
         * Refused for the same reason as the enabled holder.
         */
        private DisabledModuleLoggerHolder() {
            throw new UnsupportedOperationException("XEleLogger.DisabledModuleLoggerHolder");
        }

    }

    /**
     * 子模块持有者.
     */
    private static class ModuleHolder {

        /**
         * 默认日志.
         */
        private static final LoggerFactory2.PrimarySpec DEFAULT_MODULE = new LoggerFactory2.PrimarySpec() {

            @Override
            @NonNull
            public String getTag() {
                return MODULE_NAME;
            }

            @Override
            public boolean isEnabled() {
                // The primary spec is unconditionally enabled, and the per-module on/off flag
                // lives in each SecondarySpec.
                return true;
            }

            @Override
            public int getStackDepth() {
                // The same stack depth and minimum priority values are repeated in the
                // SecondarySpec built by createModuleLogger.
                return -2;
            }

            @Override
            public int getMinPriority() {
                return -1;
            }

        };

        /**
         * Refused, since ModuleHolder only defers creation of DEFAULT_MODULE.
         */
        private ModuleHolder() {
            throw new UnsupportedOperationException("XEleLogger.ModuleHolder");
        }

    }

    private XEleLogger() {
        throw new UnsupportedOperationException("XEleLogger.XEleLogger");
    }

    /**
     * 根据情况获取相应的日志类型.
     *
     * @return 日志
     */
    public static LoggerFactory2.TaggedLogger getLogger() {
        // This always returns the enabled logger and initialises only EnabledModuleLoggerHolder.
        return EnabledModuleLoggerHolder.ENABLED_LOGGER;
    }

    /**
     * 按需获取日志类型.
     *
     * @param enabled 是否可用
     * @return 日志
     */
    public static LoggerFactory2.TaggedLogger selectLogger(boolean enabled) {
        // Only the holder chosen by the flag is initialised, so passing true never creates the
        // disabled logger.
        return enabled ? EnabledModuleLoggerHolder.ENABLED_LOGGER : DisabledModuleLoggerHolder.DISABLED_LOGGER;
    }

    /**
     * 获取模块日志.
     *
     * @param module 标记
     * @return 日志
     */
    public static LoggerFactory2.Logger2 getModuleLogger(@NonNull final String module) {
        // This is shorthand for an enabled module logger. Nothing here caches the result, so each
        // call builds a new spec and logger.
        return createModuleLogger(module, true);
    }

    /**
     * 创建模块日志.
     *
     * @param moduleName 名称
     * @param enabled    是否有效
     * @return 日志
     */
    public static LoggerFactory2.Logger2 createModuleLogger(@NonNull final String moduleName, boolean enabled) {
        // The anonymous spec captures moduleName and enabled, which must stay effectively final.
        // Its tag, stack depth and minimum priority mirror the primary spec apart from the
        // caller's name and flag.
        return createLogger(
                new LoggerFactory2.SecondarySpec() {

                    @NonNull
                    @Override
                    public String getTag() {
                        return moduleName;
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
     * 创建日志.
     *
     * @param config 配置
     * @return 日志
     */
    public static LoggerFactory2.Logger2 createLogger(@NonNull LoggerFactory2.SecondarySpec config) {
        // Every logger made here shares ModuleHolder.DEFAULT_MODULE as its primary spec, and the
        // first call triggers ModuleHolder's initialisation.
        return TLogger.createLogger(ModuleHolder.DEFAULT_MODULE, config);
    }

}
