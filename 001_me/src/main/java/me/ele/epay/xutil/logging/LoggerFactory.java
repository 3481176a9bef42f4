/*
 * Hands out loggers for the "__xutil__" module. Two shared tagged loggers, one enabled and one
 * disabled, sit in holder classes whose static initializers run only when their field is first
 * read, so each is built lazily and only if requested. Per-tag loggers are built fresh on each
 * call by pairing a method source that carries the caller's tag and enabled flag with one fixed
 * module source. Every class here has a private constructor that throws, so none is ever
 * instantiated, not even through reflection.
 */
package me.ele.epay.xutil.logging;

import androidx.annotation.NonNull;

public final class LoggerFactory {
    private static final String MODULE_NAME = "__xutil__";
    private static final String LOG_TAG = "XUtilLogger";

    private LoggerFactory() {
        throw new UnsupportedOperationException("XUtilLogger." + LOG_TAG);
    }

    /**
     * Returns the same shared instance that getLogger(true) returns.
     */
    public static me.ele.epay.xutil.log.LogTypes.TaggedLogger getDefaultLogger() {
        return LoggerFactory.EnabledLoggerHolder.logger;
    }

    public static me.ele.epay.xutil.log.LogTypes.TaggedLogger getLogger(boolean enabled) {
        return enabled ? LoggerFactory.EnabledLoggerHolder.logger : LoggerFactory.DisabledLoggerHolder.logger;
    }

    /**
     * Tag-only loggers are always enabled.
     */
    public static me.ele.epay.xutil.log.LogTypes.Logger2 getLogger(@NonNull final String tag) {
        return getLogger(tag, true);
    }

    public static me.ele.epay.xutil.log.LogTypes.Logger2 getLogger(@NonNull final String tag, final boolean enabled) {
        // The anonymous source captures tag and enabled, and reports the same fixed depth and
        // level values as the module source.
        return createLogger(new me.ele.epay.xutil.log.LogTypes.MethodSource() {
            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public int getDepth() {
                return -1;
            }

            @Override
            public int getLevel() {
                return -2;
            }

            @Override
            @NonNull
            public String getName() {
                return tag;
            }
        });
    }

    public static me.ele.epay.xutil.log.LogTypes.Logger2 createLogger(@NonNull me.ele.epay.xutil.log.LogTypes.MethodSource methodSource) {
        // Each call creates a new writer; nothing is cached per tag.
        return me.ele.epay.log.DroidLogger.createWriterForSource(LoggerFactory.ModuleHolder.defaultModule, methodSource);
    }

    private static class ModuleHolder {
        private static final me.ele.epay.xutil.log.LogTypes.ClassSource defaultModule = new me.ele.epay.xutil.log.LogTypes.ClassSource() {

            @Override
            public int getDepth() {
                return -1;
            }

            @Override
            public int getLevel() {
                return -2;
            }

            @Override
            @NonNull
            public String getName() {
                return me.ele.epay.xutil.logging.LoggerFactory.MODULE_NAME;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        };

        private ModuleHolder() {
            throw new UnsupportedOperationException("XUtilLogger.ModuleHolder");
        }
    }

    private static class EnabledLoggerHolder {
        private static final me.ele.epay.xutil.log.LogTypes.TaggedLogger logger;

        private EnabledLoggerHolder() {
            throw new UnsupportedOperationException("XUtilLogger.EnabledModuleLoggerHolder");
        }

        static {
            // Uses the same literal as MODULE_NAME, so the shared loggers and the per-tag loggers
            // report one module name.
            logger = me.ele.epay.log.DroidLogger.createLoggerWithFlag("__xutil__", true);
        }
    }

    private static class DisabledLoggerHolder {
        private static final me.ele.epay.xutil.log.LogTypes.TaggedLogger logger;

        private DisabledLoggerHolder() {
            throw new UnsupportedOperationException("XUtilLogger.DisabledModuleLoggerHolder");
        }

        static {
            logger = me.ele.epay.log.DroidLogger.createLoggerWithFlag("__xutil__", false);
        }
    }
}
