/*
 * Supplies loggers for the module tagged "__epay__". An enabled and a disabled TaggedLogger are
 * each built once, lazily, inside holder classes, and getDefaultLogger returns the enabled one.
 * Module loggers pair the shared module ClassSource with a per-call MethodSource, and
 * TLogger.getPrinter turns the pair into a Logger2. The module source and every MethodSource built
 * by getModuleLogger(tag, enabled) report the same level bounds, so the two differ only in tag and
 * enabled flag.
 */
package me.ele.epay.impl.password;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.log.LoggerFactory.ClassSource;
import me.ele.epay.log.LoggerFactory.Logger2;
import me.ele.epay.log.LoggerFactory.MethodSource;
import me.ele.epay.log.LoggerFactory.TaggedLogger;

public final class EPayLogger {

    private static transient IpChange $ipChange;

    private static final String TAG = "EPayLogger";

    private static final String MODULE_NAME = "__epay__";

    private EPayLogger() {
        throw new UnsupportedOperationException("EPayLogger.EPayLogger");
    }

    /**
     * Returns the same instance as getLogger(true). The first call runs
     * EnabledModuleLoggerHolder's initializer.
     */
    public static TaggedLogger getDefaultLogger() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15964")) {
            return (TaggedLogger) ipChange.ipc$dispatch("15964", new Object[]{});
        }
        return EnabledModuleLoggerHolder.INSTANCE;
    }

    /**
     * Chooses between the two cached module loggers; no new logger is created per call.
     */
    public static TaggedLogger getLogger(boolean enabled) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15976")) {
            return (TaggedLogger) ipChange.ipc$dispatch("15976", new Object[]{enabled});
        }
        return enabled ? EnabledModuleLoggerHolder.INSTANCE : DisabledModuleLoggerHolder.INSTANCE;
    }

    /**
     * Shorthand for getModuleLogger(tag, true).
     */
    public static Logger2 getModuleLogger(@NonNull final String tag) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15983")) {
            return (Logger2) ipChange.ipc$dispatch("15983", new Object[]{tag});
        }
        return getModuleLogger(tag, true);
    }

    /**
     * Builds a new anonymous MethodSource on each call, capturing tag and enabled. Repeated calls
     * with the same tag therefore yield separate sources and separate Logger2 results.
     */
    public static Logger2 getModuleLogger(@NonNull final String tag,
                                          final boolean enabled) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16002")) {
            return (Logger2) ipChange.ipc$dispatch("16002", new Object[]{tag, enabled});
        }
        return getModuleLogger(new MethodSource() {

            @NonNull
            @Override
            public String getTag() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15892")) {
                    return (String) ipChange.ipc$dispatch("15892", new Object[]{this});
                }
                return tag;
            }

            @Override
            public boolean isEnabled() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15878")) {
                    return (boolean) ipChange.ipc$dispatch("15878", new Object[]{this});
                }
                return enabled;
            }

            @Override
            public int getMinLevel() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15900")) {
                    return (int) ipChange.ipc$dispatch("15900", new Object[]{this});
                }
                return -2;
            }

            @Override
            public int getMaxLevel() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15890")) {
                    return (int) ipChange.ipc$dispatch("15890", new Object[]{this});
                }
                return -1;
            }


        });
    }

    /**
     * Any caller-supplied MethodSource is combined with the module-wide ClassSource, so every
     * printer shares the "__epay__" tag and that source's settings.
     */
    public static Logger2 getModuleLogger(@NonNull final MethodSource moduleLogger) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16017")) {
            return (Logger2) ipChange.ipc$dispatch("16017", new Object[]{moduleLogger});
        }
        return TLogger.getPrinter(ModuleHolder.INSTANCE, moduleLogger);
    }

    /**
     * Holds the single ClassSource used for every module logger. It always reports enabled and the
     * module tag.
     */
    private static class ModuleHolder {

        private ModuleHolder() {
            throw new UnsupportedOperationException("EPayLogger.ModuleHolder");
        }

        private static final ClassSource INSTANCE = new ClassSource() {

            @NonNull
            @Override
            public String getTag() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15936")) {
                    return (String) ipChange.ipc$dispatch("15936", new Object[]{this});
                }
                return MODULE_NAME;
            }

            @Override
            public boolean isEnabled() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15921")) {
                    return (boolean) ipChange.ipc$dispatch("15921", new Object[]{this});
                }
                return true;
            }

            @Override
            public int getMinLevel() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15944")) {
                    return (int) ipChange.ipc$dispatch("15944", new Object[]{this});
                }
                return -2;
            }

            @Override
            public int getMaxLevel() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15929")) {
                    return (int) ipChange.ipc$dispatch("15929", new Object[]{this});
                }
                return -1;
            }
        };
    }

    /**
     * The JVM initializes a nested class on its first use. TLogger.getLogger(MODULE_NAME, false)
     * therefore runs only when the disabled logger is first requested, and only once.
     */
    private static class DisabledModuleLoggerHolder {

        private DisabledModuleLoggerHolder() {
            throw new UnsupportedOperationException("EPayLogger.DisabledModuleLoggerHolder");
        }

        private static final TaggedLogger INSTANCE = TLogger.getLogger(MODULE_NAME, false);
    }

    /**
     * Same lazy, run-once pattern for the enabled logger. That logger is shared by
     * getDefaultLogger, getLogger(true) and LogUtils2.
     */
    private static class EnabledModuleLoggerHolder {

        private EnabledModuleLoggerHolder() {
            throw new UnsupportedOperationException("EPayLogger.EnabledModuleLoggerHolder");
        }

        private static final TaggedLogger INSTANCE = TLogger.getLogger(MODULE_NAME, true);
    }
}
