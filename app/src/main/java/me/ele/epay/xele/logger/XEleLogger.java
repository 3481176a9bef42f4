/*
 * Hands out loggers backed by TLogger. A fixed "__xele__" tag backs the shared default loggers,
 * and per-module channels are built from a caller's name and flag. The two default loggers and the
 * primary spec sit in nested holder classes. The JVM initializes each holder once, on first use,
 * so each logger is created lazily and under the class-init lock. Every module logger pairs the
 * shared primary spec with a secondary spec built from the caller's arguments.
 */
package me.ele.epay.xele.logger;

import androidx.annotation.NonNull;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.xele.logging.TLogger;

@SuppressWarnings("unused")
public final class XEleLogger {
    private static final String LOGGER_NAME = "XEleLogger";
    private static final String DEFAULT_MODULE_NAME = "__xele__";

    private XEleLogger() {
        throw new UnsupportedOperationException(LOGGER_NAME + ".XEleLogger");
    }

    /**
     * Get the global enabled logger.
     */
    public static LoggerFactory2.TaggedLogger getDefaultLogger() {
        // The first call triggers EnabledModuleLoggerHolder initialization; later calls return the
        // same instance.
        return EnabledModuleLoggerHolder.ENABLED_LOGGER;
    }

    /**
     * Get the global logger, enabled or disabled.
     */
    public static LoggerFactory2.TaggedLogger getLogger(final boolean enabled) {
        // Only the holder for the requested flag is initialized, so asking for the disabled logger
        // never builds the enabled one.
        return enabled ? EnabledModuleLoggerHolder.ENABLED_LOGGER
                : DisabledModuleLoggerHolder.DISABLED_LOGGER;
    }

    /**
     * Get the enabled logger for the given module.
     *
     * @param module module name
     */
    public static LoggerFactory2.Logger2 getModuleLogger(@NonNull String module) {
        return createModuleLogger(module, true);
    }

    /**
     * Create module logger.
     */
    public static LoggerFactory2.Logger2 createModuleLogger(@NonNull final String name,
            final boolean enabled) {
        // The anonymous spec captures name and enabled, which is why both parameters are final;
        // each call builds a new spec.
        return createLogger(new LoggerFactory2.SecondarySpec() {
            @Override
            @NonNull
            public String getTag() {
                return name;
            }

            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public int getStackDepth() {
                // Stack depth and minimum priority repeat the values used by DEFAULT_SPEC.
                return -2;
            }

            @Override
            public int getMinPriority() {
                return -1;
            }
        });
    }

    /**
     * Create logger.
     */
    public static LoggerFactory2.Logger2 createLogger(@NonNull LoggerFactory2.SecondarySpec spec) {
        // Every channel pairs the same primary spec with the caller's secondary spec; the first
        // call here initializes ModuleHolder.
        return TLogger.getChannel(ModuleHolder.DEFAULT_SPEC, spec);
    }

    private static class ModuleHolder {
        private static final LoggerFactory2.PrimarySpec DEFAULT_SPEC =
                new LoggerFactory2.PrimarySpec() {
                    @Override
                    @NonNull
                    public String getTag() {
                        return DEFAULT_MODULE_NAME;
                    }

                    @Override
                    public boolean isEnabled() {
                        // The primary spec is enabled regardless of the enabled flag a caller
                        // passes for the secondary spec.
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
            throw new UnsupportedOperationException(LOGGER_NAME + ".ModuleHolder");
        }
    }

    /**
     * Disabled default logger holder.
     */
    private static class DisabledModuleLoggerHolder {
        /**
         * Uses the same "__xele__" tag as the enabled logger and differs only in the flag.
         */
        private static final LoggerFactory2.TaggedLogger DISABLED_LOGGER =
                TLogger.getLogger(DEFAULT_MODULE_NAME, false);

        private DisabledModuleLoggerHolder() {
            throw new UnsupportedOperationException(LOGGER_NAME + ".DisabledModuleLoggerHolder");
        }
    }

    /**
     * Enabled default logger holder.
     */
    private static class EnabledModuleLoggerHolder {
        private static final LoggerFactory2.TaggedLogger ENABLED_LOGGER =
                TLogger.getLogger(DEFAULT_MODULE_NAME, true);

        private EnabledModuleLoggerHolder() {
            throw new UnsupportedOperationException(LOGGER_NAME + ".EnabledModuleLoggerHolder");
        }
    }
}
