/*
 * Sends log messages to LogUtil at info, debug, warn and error levels, but only once Walle reports
 * that it is initialized; before then every method returns at once and the message is discarded.
 */
package me.ele.android.lwalle;

import com.taobao.mrt.utils.LogUtil;

/**
 * Log
 */

public class WalleLog {


    public static void info(String tag, String info) {
        // This check comes before any other work, so messages logged before initialization are
        // dropped, not queued.
        if (!Walle.isWalleInitialized()) {
            return;
        }
        LogUtil.i(tag, info);
    }

    /**
     * The string is formatted only after the initialization check passes, so no formatting work is
     * done while Walle is uninitialized. A format that does not match its arguments makes
     * String.format throw.
     */
    public static void infoFormat(String tag, String format, Object... args) {
        if (!Walle.isWalleInitialized()) {
            return;
        }
        LogUtil.i(tag, String.format(format, args));
    }

    public static void debug(String tag, String debug) {
        if (!Walle.isWalleInitialized()) {
            return;
        }
        LogUtil.d(tag, debug);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        if (!Walle.isWalleInitialized()) {
            return;
        }
        LogUtil.d(tag, String.format(format, args));
    }


    public static void warn(String tag, String warn) {
        if (!Walle.isWalleInitialized()) {
            return;
        }
        LogUtil.w(tag, warn);
    }

    public static void warnFormat(String tag, String format, Object... args) {
        if (!Walle.isWalleInitialized()) {
            return;
        }
        LogUtil.w(tag, String.format(format, args));
    }

    /**
     * The throwable is passed as its own argument, not folded into the message text.
     */
    public static void warnThrowable(String tag, String warn, Throwable throwable) {
        if (!Walle.isWalleInitialized()) {
            return;
        }
        LogUtil.w(tag, warn, throwable);
    }

    public static void error(String tag, String error) {
        if (!Walle.isWalleInitialized()) {
            return;
        }
        LogUtil.e(tag, error);
    }

    public static void errorFormat(String tag, String format, Object... args) {
        if (!Walle.isWalleInitialized()) {
            return;
        }
        LogUtil.e(tag, String.format(format, args));
    }

    public static void errorThrowable(String tag, String error, Throwable throwable) {
        if (!Walle.isWalleInitialized()) {
            return;
        }
        LogUtil.e(tag, error, throwable);
    }

}
