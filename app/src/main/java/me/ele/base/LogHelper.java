/*
 * Static wrappers that route log lines to LogFacade at error, warn or info level. Each short
 * overload fixes reportToStaging to false and delegates to the full form, which picks the sink.
 * With reportToStaging true, errors go to LogFacade.reportException, and warnings and info go to
 * logText; otherwise every level goes to logLong. The serialized variants post their work through
 * MainPoster and fill the message with the object rendered as JSON, by fastjson or by the app's
 * Gson instance.
 */
package me.ele.base;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import me.ele.base.thread.MainPoster;
import me.ele.log.LogFacade;

/**
 * Declared abstract and holds only static members, so callers use it without creating instances.
 */
public abstract class LogHelper {

    /**
     * Uses the fixed message "throwable log" and does not report to staging.
     */
    public static void logError(String feature, String subFeature, Throwable e) {
        logError(feature, subFeature, false, e);
    }

    public static void logError(String feature, String subFeature, boolean reportToStaging, Throwable e) {
        logError(feature, subFeature, reportToStaging, e, "throwable log");
    }

    public static void logError(String feature, String subFeature, Throwable e, String message) {
        logError(feature, subFeature, false, e, message);
    }

    /**
     * This is the full error form. With reportToStaging, the message and throwable go separately
     * to reportException; otherwise formatErrorMessage joins them into one text that logLong
     * writes at Log.ERROR.
     */
    public static void logError(String feature, String subFeature, boolean reportToStaging, Throwable e, String message) {
        if (reportToStaging) {
            LogFacade.reportException(feature, subFeature, message, e);
        } else {
            LogFacade.logLong(feature, subFeature, Log.ERROR, LogFacade.formatErrorMessage(message, e));
        }
    }

    public static void logWarn(String feature, String subFeature, String message) {
        logWarn(feature, subFeature, false, message);
    }

    /**
     * The message is passed as it is, not through String.format, so it may contain a literal %
     * sign.
     */
    public static void logWarn(String feature, String subFeature, boolean reportToStaging, String message) {
        if (reportToStaging) {
            LogFacade.logText(feature, subFeature, Log.WARN, message);
        } else {
            LogFacade.logLong(feature, subFeature, Log.WARN, message);
        }
    }

    /**
     * Overload resolution prefers the fixed-arity logWarn(String, String, String) when no extra
     * arguments are written, so this overload runs only when at least one format argument is
     * given.
     */
    public static void logWarn(String feature, String subFeature, String message, Object... args) {
        logWarn(feature, subFeature, false, message, args);
    }

    public static void logWarn(String feature, String subFeature, boolean reportToStaging, String message, Object... args) {
        // String.format throws IllegalFormatException when the specifiers do not match args, for
        // example "%d" with a String. That exception reaches the caller before anything is logged.
        String logMessage = String.format(message, args);
        if (reportToStaging) {
            LogFacade.logText(feature, subFeature, Log.WARN, logMessage);
        } else {
            LogFacade.logLong(feature, subFeature, Log.WARN, logMessage);
        }
    }

    public static void logWarn(String feature, String subFeature, Throwable throwable) {
        logWarn(feature, subFeature, false, throwable);
    }

    /**
     * Both branches log the throwable through formatErrorMessage with the text "throwable log";
     * only the sink differs.
     */
    public static void logWarn(String feature, String subFeature, boolean reportToStaging, Throwable throwable) {
        if (reportToStaging) {
            LogFacade.logText(feature, subFeature, Log.WARN, LogFacade.formatErrorMessage("throwable log", throwable));
        } else {
            LogFacade.logLong(feature, subFeature, Log.WARN, LogFacade.formatErrorMessage("throwable log", throwable));
        }
    }

    public static void logWarnSerialized(String feature, String subFeature, String message, Object o) {
        logWarnSerialized(feature, subFeature, false, message, o);
    }

    /**
     * Posts to MainPoster and returns. The object is converted to JSON inside the posted task, so
     * its state when that task runs is what gets logged. This path uses fastjson through
     * writeWarnSerialized2.
     */
    public static void logWarnSerialized(String feature, String subFeature, boolean reportToStaging, String message, Object o) {
        MainPoster.post(() -> writeWarnSerialized2(message, o, reportToStaging, feature, subFeature));
    }

    private static void writeWarnSerialized2(String message, Object o, boolean reportToStaging, String feature, String subFeature) {
        // The message needs one format specifier: "user %s" with a bean whose id is 1 gives user
        // {"id":1}. A bad specifier fails inside the posted task, not in the caller.
        String logMessage = String.format(message, JSON.toJSONString(o));
        if (reportToStaging) {
            LogFacade.logText(feature, subFeature, Log.WARN, logMessage);
        } else {
            LogFacade.logLong(feature, subFeature, Log.WARN, logMessage);
        }
    }

    public static void logWarnSerialized2(String feature, String subFeature, String message, Object o) {
        logWarnSerialized2(feature, subFeature, false, message, o);
    }

    /**
     * This is the Gson counterpart; it posts writeWarnSerialized, which converts the object with
     * GsonProvider.getGson().
     */
    public static void logWarnSerialized2(String feature, String subFeature, boolean reportToStaging, String message, Object o) {
        MainPoster.post(() -> writeWarnSerialized(message, o, reportToStaging, feature, subFeature));
    }

    private static void writeWarnSerialized(String message, Object o, boolean reportToStaging, String feature, String subFeature) {
        String logMessage = String.format(message, GsonProvider.getGson().toJson(o));
        if (reportToStaging) {
            LogFacade.logText(feature, subFeature, Log.WARN, logMessage);
        } else {
            LogFacade.logLong(feature, subFeature, Log.WARN, logMessage);
        }
    }

    public static void logInfo(String feature, String subFeature, String message) {
        logInfo(feature, subFeature, false, message);
    }

    /**
     * Like the warn form, the message is logged unformatted, at Log.INFO.
     */
    public static void logInfo(String feature, String subFeature, boolean reportToStaging, String message) {
        if (reportToStaging) {
            LogFacade.logText(feature, subFeature, Log.INFO, message);
        } else {
            LogFacade.logLong(feature, subFeature, Log.INFO, message);
        }
    }

    public static void logInfo(String feature, String subFeature, String message, Object... args) {
        logInfo(feature, subFeature, false, message, args);
    }

    /**
     * Formats before choosing the sink, so a format error is thrown to the caller.
     */
    public static void logInfo(String feature, String subFeature, boolean reportToStaging, String message, Object... args) {
        String logMessage = String.format(message, args);
        if (reportToStaging) {
            LogFacade.logText(feature, subFeature, Log.INFO, logMessage);
        } else {
            LogFacade.logLong(feature, subFeature, Log.INFO, logMessage);
        }
    }

    public static void logInfoSerialized(String feature, String subFeature, String message, Object o) {
        logInfoSerialized(feature, subFeature, false, message, o);
    }

    /**
     * Uses fastjson through writeInfoSerialized2, converting the object inside the task that
     * MainPoster posts.
     */
    public static void logInfoSerialized(String feature, String subFeature, boolean reportToStaging, String message, Object o) {
        MainPoster.post(() -> writeInfoSerialized2(message, o, reportToStaging, feature, subFeature));
    }

    private static void writeInfoSerialized2(String message, Object o, boolean reportToStaging, String feature, String subFeature) {
        String logMessage = String.format(message, JSON.toJSONString(o));
        if (reportToStaging) {
            LogFacade.logText(feature, subFeature, Log.INFO, logMessage);
        } else {
            LogFacade.logLong(feature, subFeature, Log.INFO, logMessage);
        }
    }

    public static void logInfoSerialized2(String feature, String subFeature, String message, Object o) {
        logInfoSerialized2(feature, subFeature, false, message, o);
    }

    /**
     * Uses Gson through writeInfoSerialized; the message's single specifier receives the JSON
     * text.
     */
    public static void logInfoSerialized2(String feature, String subFeature, boolean reportToStaging, String message, Object o) {
        MainPoster.post(() -> writeInfoSerialized(message, o, reportToStaging, feature, subFeature));
    }

    private static void writeInfoSerialized(String message, Object o, boolean reportToStaging, String feature, String subFeature) {
        String logMessage = String.format(message, GsonProvider.getGson().toJson(o));
        if (reportToStaging) {
            LogFacade.logText(feature, subFeature, Log.INFO, logMessage);
        } else {
            LogFacade.logLong(feature, subFeature, Log.INFO, logMessage);
        }
    }
}
