/*
 * Static logging helpers that take either a formatted message or a map of parameters. They pass it
 * to me.ele.log.LogFacade together with an android.util.Log level and the fixed category
 * "NewRetail". Each public level method builds its text through formatMessage and then calls one
 * private helper. That helper wraps a single LogFacade call in try/catch, so an Exception thrown
 * while logging is printed and does not reach the caller. The Alt variants take the same inputs
 * but call the LogFacade methods log and logMapAsText instead of logMessage and logMap. No state
 * is kept between calls.
 */
package me.ele.newretail.common.log;

import android.util.Log;

import java.util.Locale;
import java.util.Map;

/**
 * Logging facade that forwards to {@link me.ele.log.LogFacade}.
 */
public class Logger2 {

    /**
     * The level passed on is the Log.VERBOSE constant; the debug, info, warn and error variants
     * differ only in this constant.
     */
    public static void verbose(String tag, String message, Object... args) {
        logText(tag, formatMessage(message, args), Log.VERBOSE);
    }

    /**
     * Map variants skip formatting and pass params through as given, with no null check here.
     */
    public static void verbose(String tag, Map<String, Object> params) {
        logMap(tag, params, Log.VERBOSE);
    }

    public static void debug(String tag, String message, Object... args) {
        logText(tag, formatMessage(message, args), Log.DEBUG);
    }

    public static void debug(String tag, Map<String, Object> params) {
        logMap(tag, params, Log.DEBUG);
    }

    public static void info(String tag, String message, Object... args) {
        logText(tag, formatMessage(message, args), Log.INFO);
    }

    public static void info(String tag, Map<String, Object> params) {
        logMap(tag, params, Log.INFO);
    }

    public static void warn(String tag, String message, Object... args) {
        logText(tag, formatMessage(message, args), Log.WARN);
    }

    public static void warn(String tag, Map<String, Object> params) {
        logMap(tag, params, Log.WARN);
    }

    public static void error(String tag, String message, Object... args) {
        logText(tag, formatMessage(message, args), Log.ERROR);
    }

    public static void error(String tag, Map<String, Object> params) {
        logMap(tag, params, Log.ERROR);
    }

    /**
     * Takes the throwable before the message, while the private logThrowable takes it last; the
     * formatted message and the throwable go to LogFacade.logError with no level.
     */
    public static void logException(String tag, Throwable throwable, String message, Object... args) {
        logThrowable(tag, formatMessage(message, args), throwable);
    }

    /**
     * Formats exactly like verbose, but the result goes through logTextAlt to LogFacade.log.
     */
    public static void verboseAlt(String tag, String message, Object... args) {
        logTextAlt(tag, formatMessage(message, args), Log.VERBOSE);
    }

    public static void verboseAlt(String tag, Map<String, Object> params) {
        logMapAlt(tag, params, Log.VERBOSE);
    }

    public static void debugAlt(String tag, String message, Object... args) {
        logTextAlt(tag, formatMessage(message, args), Log.DEBUG);
    }

    public static void debugAlt(String tag, Map<String, Object> params) {
        logMapAlt(tag, params, Log.DEBUG);
    }

    public static void infoAlt(String tag, String message, Object... args) {
        logTextAlt(tag, formatMessage(message, args), Log.INFO);
    }

    public static void infoAlt(String tag, Map<String, Object> params) {
        logMapAlt(tag, params, Log.INFO);
    }

    public static void warnAlt(String tag, String message, Object... args) {
        logTextAlt(tag, formatMessage(message, args), Log.WARN);
    }

    public static void warnAlt(String tag, Map<String, Object> params) {
        logMapAlt(tag, params, Log.WARN);
    }

    public static void errorAlt(String tag, String message, Object... args) {
        logTextAlt(tag, formatMessage(message, args), Log.ERROR);
    }

    public static void errorAlt(String tag, Map<String, Object> params) {
        logMapAlt(tag, params, Log.ERROR);
    }

    /**
     * Catches Exception only, so an Error thrown inside LogFacade still propagates to the caller.
     */
    private static void logMap(String tag, Map<String, Object> params, int level) {
        try {
            me.ele.log.LogFacade.logMap("NewRetail", tag, level, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logText(String tag, String message, int level) {
        try {
            me.ele.log.LogFacade.logMessage("NewRetail", tag, level, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logThrowable(String tag, String message, Throwable throwable) {
        try {
            me.ele.log.LogFacade.logError("NewRetail", tag, message, throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logMapAlt(String tag, Map<String, Object> params, int level) {
        try {
            me.ele.log.LogFacade.logMapAsText("NewRetail", tag, level, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logMapFlagged(String tag, Map<String, Object> params, int level, boolean uploadImmediately) {
        try {
            me.ele.log.LogFacade.logAndReport("NewRetail", tag, level, params, uploadImmediately);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logTextAlt(String tag, String message, int level) {
        try {
            me.ele.log.LogFacade.log("NewRetail", tag, level, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logTextFlagged(String tag, String message, int level, boolean uploadImmediately) {
        try {
            me.ele.log.LogFacade.logWithReport("NewRetail", tag, level, message, uploadImmediately);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logThrowableAlt(String tag, String message, Throwable throwable) {
        try {
            me.ele.log.LogFacade.reportException("NewRetail", tag, message, throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logThrowableFlagged(String tag, String message, Throwable throwable, boolean uploadImmediately) {
        try {
            me.ele.log.LogFacade.reportError("NewRetail", tag, message, throwable, uploadImmediately);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats with Locale.US so numbers look the same whatever the device locale: "%.1f" with 2.5
     * gives "2.5", where a German locale would give "2,5". The message is always parsed as a
     * format string, even with no args, so a literal percent sign must be written as "%%".
     */
    private static String formatMessage(String message, Object... args) {
        String result;
        try {
            result = String.format(Locale.US, message, args);
        } catch (Exception ex) {
            // On a bad pattern or an argument mismatch, such as "%d" given a String, the
            // exception's message replaces the text. The caller's own words are then lost, and the
            // logged value may be null.
            result = ex.getMessage();
        }
        return result;
    }
}
