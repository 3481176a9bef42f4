/*
 * Gives static access to a default-module logger and to per-tag channel loggers, all built through
 * DroidLogger. Each nested holder class keeps one value in a static field, so that value is
 * created only when its holder is first touched and is then shared by every later caller. Module
 * loggers wrap a tag and enabled flag in a SecondarySpec and pass it, with the shared PrimarySpec,
 * to DroidLogger.getChannel.
 */
package me.ele.epay.logger;

import androidx.annotation.NonNull;

import me.ele.epay.log.DroidLogger;
import me.ele.epay.log.LoggerFactory2;

public final class XUtilLogger {
    private static final String TAG = "XUtilLogger";
    private static final String DEFAULT_MODULE = "__xutil__";

    /**
     * Throwing here means even a reflective call cannot create an instance; all other members are
     * static.
     */
    private XUtilLogger() {
        throw new UnsupportedOperationException(TAG + ".XUtilLogger");
    }

    /**
     * Holds the primary spec shared by every channel made in createLogger; the JVM initializes
     * this holder on first access, so the spec is built only when createLogger first runs.
     */
    private static class ModuleHolder {
        private static final LoggerFactory2.PrimarySpec DEFAULT_CONFIG = new LoggerFactory2.PrimarySpec() {
            @Override
            @NonNull
            public String getTag() {
                return DEFAULT_MODULE;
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
            throw new UnsupportedOperationException(TAG + ".ModuleHolder");
        }
    }

    /**
     * Logger for the default module with logging on, built lazily on first access;
     * getDefaultLogger and getLogger(true) return this same instance.
     */
    private static class EnabledModuleLoggerHolder {
        private static final LoggerFactory2.TaggedLogger ENABLED_LOGGER = DroidLogger.getLogger(DEFAULT_MODULE, true);

        private EnabledModuleLoggerHolder() {
            throw new UnsupportedOperationException(TAG + ".EnabledModuleLoggerHolder");
        }
    }

    private static class DisabledModuleLoggerHolder {
        private static final LoggerFactory2.TaggedLogger DISABLED_LOGGER = DroidLogger.getLogger(DEFAULT_MODULE, false);

        private DisabledModuleLoggerHolder() {
            throw new UnsupportedOperationException(TAG + ".DisabledModuleLoggerHolder");
        }
    }

    public static LoggerFactory2.TaggedLogger getDefaultLogger() {
        return EnabledModuleLoggerHolder.ENABLED_LOGGER;
    }

    /**
     * Picks one of the two cached loggers, so repeated calls with the same flag return the same
     * object.
     */
    public static LoggerFactory2.TaggedLogger getLogger(boolean enabled) {
        return enabled ? EnabledModuleLoggerHolder.ENABLED_LOGGER : DisabledModuleLoggerHolder.DISABLED_LOGGER;
    }

    public static LoggerFactory2.Logger2 getModuleLogger(@NonNull String module) {
        return createModuleLogger(module, true);
    }

    /**
     * Unlike the cached default loggers, each call builds a new spec and channel; the anonymous
     * spec captures tag and enabled as final locals.
     */
    public static LoggerFactory2.Logger2 createModuleLogger(@NonNull final String tag, final boolean enabled) {
        return createLogger(new LoggerFactory2.SecondarySpec() {
            @Override
            @NonNull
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

    public static LoggerFactory2.Logger2 createLogger(@NonNull LoggerFactory2.SecondarySpec spec) {
        return DroidLogger.getChannel(ModuleHolder.DEFAULT_CONFIG, spec);
    }
}
