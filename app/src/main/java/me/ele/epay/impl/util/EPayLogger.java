/*
 * Hands out loggers for the payment module, all built on TLogger under the module name. Two shared
 * TaggedLogger instances, one enabled and one disabled, are held in holder classes, so each is
 * created only when first requested. Tagged sub-channels (Logger2) are made by pairing a
 * caller-supplied SecondarySpec with one shared PrimarySpec for the module. The holders and this
 * class throw from their constructors, so only the static members are usable.
 */
package me.ele.epay.impl.util;

import androidx.annotation.NonNull;

import me.ele.epay.log.LoggerFactory2.Logger2;
import me.ele.epay.log.LoggerFactory2.PrimarySpec;
import me.ele.epay.log.LoggerFactory2.SecondarySpec;
import me.ele.epay.log.LoggerFactory2.TaggedLogger;
import me.ele.epay.xele.logging.TLogger;

public final class EPayLogger {
    private static final String MODULE_NAME = "__epay__";
    private static final String TAG = "EPayLogger";

    private EPayLogger() {
        throw new UnsupportedOperationException("EPayLogger.EPayLogger");
    }

    /**
     * Uses the holder-class idiom: INSTANCE is built by JVM class initialisation the first time it
     * is read, which makes creation lazy and thread-safe without locking.
     */
    private static class EnabledModuleLoggerHolder {
        private static final TaggedLogger INSTANCE = TLogger.getLogger(EPayLogger.MODULE_NAME, true);

        private EnabledModuleLoggerHolder() {
            throw new UnsupportedOperationException("EPayLogger.EnabledModuleLoggerHolder");
        }
    }

    private static class DisabledModuleLoggerHolder {
        private static final TaggedLogger INSTANCE = TLogger.getLogger(EPayLogger.MODULE_NAME, false);

        private DisabledModuleLoggerHolder() {
            throw new UnsupportedOperationException("EPayLogger.DisabledModuleLoggerHolder");
        }
    }

    public static TaggedLogger getLogger() {
        return EnabledModuleLoggerHolder.INSTANCE;
    }

    /**
     * Always returns one of the two holder instances, so every caller asking for the same flag
     * shares the same logger.
     */
    public static TaggedLogger getModuleLogger(boolean enabled) {
        return enabled ? EnabledModuleLoggerHolder.INSTANCE : DisabledModuleLoggerHolder.INSTANCE;
    }

    public static Logger2 getModule(@NonNull String tag) {
        return createModule(tag, true);
    }

    /**
     * Each call builds a new anonymous spec that captures tag and enabled. Its minimum priority
     * and stack depth use the same constants as the module's PrimarySpec.
     */
    public static Logger2 createModule(@NonNull final String tag, final boolean enabled) {
        return registerModule(new SecondarySpec() {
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
            public int getMinPriority() {
                return -2;
            }

            @Override
            public int getStackDepth() {
                return -1;
            }
        });
    }

    /**
     * Every channel is parented to ModuleHolder.INSTANCE, so channels from createModule and from
     * callers' own specs all belong to the same module.
     */
    public static Logger2 registerModule(@NonNull SecondarySpec spec) {
        return TLogger.getChannel(ModuleHolder.INSTANCE, spec);
    }

    private static class ModuleHolder {
        private static final PrimarySpec INSTANCE = new PrimarySpec() {
            @Override
            @NonNull
            public String getTag() {
                return EPayLogger.MODULE_NAME;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public int getMinPriority() {
                return -2;
            }

            @Override
            public int getStackDepth() {
                return -1;
            }
        };

        private ModuleHolder() {
            throw new UnsupportedOperationException("EPayLogger.ModuleHolder");
        }
    }
}
