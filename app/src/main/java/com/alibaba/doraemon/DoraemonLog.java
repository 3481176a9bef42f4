/*
 * Provides a static logging facade that forwards to a Logger named "doraemon", but only when the
 * message level reaches the threshold sLogLevel. Debug messages also require debug or gray running
 * mode. A suppressed call returns 0, and otherwise the call returns the logger's result. The
 * outLog methods send messages to a pluggable OutLogger when one is set, and fall back to this
 * class's own d and e otherwise.
 */
package com.alibaba.doraemon;

public class DoraemonLog {
    private static Logger sLogger = Logger.getLogger("doraemon");
    /**
     * A method logs only when its level number is at least this threshold (v 2, d 3, i 4, w 5, e
     * 6); the default of 2 lets every level through.
     */
    private static int sLogLevel = 2;

    public static int d(String tag, String msg) {
        // In release mode debug output is dropped whatever the level.
        if ((Doraemon.MODE_DEBUG == Doraemon.getRunningMode() || Doraemon.MODE_GRAY == Doraemon.getRunningMode()) && sLogLevel <= 3) {
            return sLogger.d(tag, msg);
        }

        return 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        if ((Doraemon.MODE_DEBUG == Doraemon.getRunningMode() || Doraemon.MODE_GRAY == Doraemon.getRunningMode()) && sLogLevel <= 3) {
            return sLogger.d(tag, msg, tr);
        }

        return 0;
    }

    public static int e(String tag, String msg) {
        if (sLogLevel <= 6) {
            return sLogger.e(tag, msg);
        }

        return 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (sLogLevel <= 6) {
            return sLogger.e(tag, msg, tr);
        }

        return 0;
    }

    public static int i(String tag, String msg) {
        if (sLogLevel <= 4) {
            return sLogger.i(tag, msg);
        }

        return 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (sLogLevel <= 4) {
            return sLogger.i(tag, msg, tr);
        }

        return 0;
    }

    public static int v(String tag, String msg) {
        if (sLogLevel <= 2) {
            return sLogger.v(tag, msg);
        }

        return 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (sLogLevel <= 2) {
            return sLogger.v(tag, msg ,tr);
        }

        return 0;
    }

    public static int w(String tag, String msg) {
        if (sLogLevel <= 5) {
            return sLogger.w(tag, msg);
        }

        return 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (sLogLevel <= 5) {
            return sLogger.w(tag, msg, tr);
        }

        return 0;
    }

    public static int wtf(String tag, String msg) {
        // The wtf methods skip both the mode check and the level check.
        return sLogger.wtf(tag, msg);
    }

    public static int wtf(String tag, String msg, Throwable tr) {
        return sLogger.wtf(tag, msg, tr);
    }

    public static int wtf(String tag, Throwable tr) {
        return sLogger.wtf(tag, tr);
    }

    public interface OutLogger {
        void d(String tag, String msg);
        void e(String tag, String msg);
    }

    /**
     * Null by default; once it is set, outLog calls go only to it.
     */
    private static OutLogger sOutLogger;
    public static void setOutLogger(OutLogger outLogger) {
        sOutLogger = outLogger;
    }

    private static final String WRITE_TO_FILE_LOG_D = "[D]";
    private static final String WRITE_TO_FILE_LOG_E = "[E]";
    private static final String WRITE_TO_FILE_LOG_I = "[I]";
    private static final String WRITE_TO_FILE_LOG_V = "[V]";
    private static final String WRITE_TO_FILE_LOG_W = "[W]";
    public static void outLogDebug(String component, String msg) {
        if (sOutLogger != null) {
            sOutLogger.d(component, msg);
        } else {
            // The fallback applies the mode and level checks, so in release mode with no OutLogger
            // set, outLogDebug writes nothing.
            DoraemonLog.d(component, msg);
        }
    }

    public static void outLogError(String component, String msg) {
        if (sOutLogger != null) {
            sOutLogger.e(component, msg);
        } else {
            DoraemonLog.e(component, msg);
        }
    }
}
