/*
 * Static wrappers over TLog that log under the fixed module name "LWalle", with the caller's tag
 * as the second argument. Each level offers plain, format, throwable and throwable-with-message
 * variants. The format forms run String.format before logging, so a format that does not match its
 * arguments throws in the caller instead of logging.
 */
package me.ele.android.lwalle.util;

import com.taobao.tao.log.TLog;

public class WalleLog {

    public static void info(String tag, String message) {
        TLog.logi("LWalle", tag, message);
    }

    /** With arguments, the message is a format, as in infoFormat. */
    public static void info(String tag, String format, Object... args) {
        infoFormat(tag, format, args);
    }

    /**
     * String.format uses the default locale, so numbers may appear with locale-specific
     * separators.
     */
    public static void infoFormat(String tag, String format, Object... args) {
        TLog.logi("LWalle", tag, String.format(format, args));
    }

    public static void debug(String tag, String message) {
        TLog.logd("LWalle", tag, message);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        TLog.logd("LWalle", tag, String.format(format, args));
    }

    public static void warn(String tag, String message) {
        TLog.logw("LWalle", tag, message);
    }

    /** With arguments, the message is a format, as in warnFormat. */
    public static void warn(String tag, String format, Object... args) {
        warnFormat(tag, format, args);
    }

    public static void warnFormat(String tag, String format, Object... args) {
        TLog.logw("LWalle", tag, String.format(format, args));
    }

    /**
     * The throwable's own message becomes the log text, so the throwable must be non-null because
     * getMessage is called on it.
     */
    public static void warnThrowable(String tag, Throwable throwable) {
        TLog.logw("LWalle", tag, throwable.getMessage(), throwable);

    }

    /**
     * The given message is logged as it is; the throwable's own message is not used.
     */
    public static void warnThrowableMessage(String tag, Throwable throwable, String message) {
        TLog.logw("LWalle", tag, message, throwable);
    }

    public static void warnThrowableFormat(String tag, Throwable throwable, String format, Object... args) {
        TLog.logw("LWalle", tag, String.format(format, args), throwable);
    }

    public static void error(String tag, String message) {
        TLog.loge("LWalle", tag, message);
    }

    public static void errorFormat(String tag, String format, Object... args) {
        TLog.loge("LWalle", tag, String.format(format, args));
    }

    /**
     * Same as warnThrowable, but at error level.
     */
    public static void errorThrowable(String tag, Throwable throwable) {
        TLog.loge("LWalle", tag, throwable.getMessage(), throwable);

    }

    /** With a message, as errorThrowableMessage. */
    public static void errorThrowable(String tag, Throwable throwable, String message) {
        errorThrowableMessage(tag, throwable, message);
    }

    public static void errorThrowableMessage(String tag, Throwable throwable, String message) {
        TLog.loge("LWalle", tag, message, throwable);
    }

    /**
     * Formats the text first, then passes the throwable to TLog along with it.
     */
    public static void errorThrowableFormat(String tag, Throwable throwable, String format, Object... args) {
        TLog.loge("LWalle", tag, String.format(format, args), throwable);
    }

}
