/*
 * Static logging helpers that drop every message until WalleInitializer reports that Walle is
 * initialized, then write it through LogUtil. Messages logged before initialization are dropped,
 * not queued.
 */
package me.ele.android.lwalle;

import com.taobao.mrt.utils.LogUtil;

// Logs through LogUtil only while WalleInitializer.isWalleInitialized() holds.
public class LwalleLog {

    public static void logInfo(String tag, String message) {
        if (!WalleInitializer.isWalleInitialized()) {
            return;
        }
        LogUtil.i(tag, message);
    }

    /**
     * The initialization check comes before String.format, so before initialization a format call
     * costs nothing and a bad format cannot throw.
     */
    public static void logInfoFormat(String tag, String format, Object... args) {
        if (!WalleInitializer.isWalleInitialized()) {
            return;
        }
        LogUtil.i(tag, String.format(format, args));
    }

    /**
     * Debug messages go to LogUtil.i, so they are written at info level, the same as logInfo.
     */
    public static void logDebug(String tag, String message) {
        if (!WalleInitializer.isWalleInitialized()) {
            return;
        }
        LogUtil.i(tag, message);
    }

    public static void logDebugFormat(String tag, String format, Object... args) {
        if (!WalleInitializer.isWalleInitialized()) {
            return;
        }
        LogUtil.i(tag, String.format(format, args));
    }

    public static void logWarn(String tag, String message) {
        if (!WalleInitializer.isWalleInitialized()) {
            return;
        }
        LogUtil.w(tag, message);
    }

    public static void logWarnFormat(String tag, String format, Object... args) {
        if (!WalleInitializer.isWalleInitialized()) {
            return;
        }
        LogUtil.w(tag, String.format(format, args));
    }

    /**
     * Here the throwable comes after the message, the reverse of Logger2's order.
     */
    public static void logWarnThrowable(String tag, String message, Throwable e) {
        if (!WalleInitializer.isWalleInitialized()) {
            return;
        }
        LogUtil.w(tag, message, e);
    }

    public static void logError(String tag, String message) {
        if (!WalleInitializer.isWalleInitialized()) {
            return;
        }
        LogUtil.e(tag, message);
    }

    public static void logErrorFormat(String tag, String format, Object... args) {
        if (!WalleInitializer.isWalleInitialized()) {
            return;
        }
        LogUtil.e(tag, String.format(format, args));
    }

    public static void logErrorThrowable(String tag, String message, Throwable e) {
        if (!WalleInitializer.isWalleInitialized()) {
            return;
        }
        LogUtil.e(tag, message, e);
    }
}
