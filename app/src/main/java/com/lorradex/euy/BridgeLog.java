/*
 * Holds one static debug switch that gates logging and rethrowing for the whole bridge package;
 * with it off, logError writes nothing and throwIfDebug drops the exception it was given.
 */
package com.lorradex.euy;

import android.util.Log;

import com.lorradex.handler.AppLog;
import com.lorradex.zs.VersionInfo;

/**
 * Bridge2 内部日志。
 * <p>
 * 仅在 {@link #setDebug(boolean)} 设为 {@code true} 时输出。
 * {@code throwIfDebug()} 仅在 debug 下抛出传入的异常。
 */
@VersionInfo(value = {0, 1, 981, 257})
public final class BridgeLog {
    public static boolean debug;

    public static void setDebug(boolean debug) {
        BridgeLog.debug = debug;
    }

    public static void logStackTrace(String tag, Throwable throwable) {
        if (debug) {
            Log.getStackTraceString(throwable);
        }
    }

    public static void logError(String tag, Throwable throwable) {
        if (debug) {
            // Writes two entries under the fixed tag JsBridge2: the throwable with the caller's
            // tag, then its full stack trace as text.
            AppLog.logThrowable("JsBridge2", tag, throwable);
            AppLog.logError("JsBridge2", "Stacktrace: " + Log.getStackTraceString(throwable));
        }
    }

    public static void throwIfDebug(RuntimeException exception) {
        if (debug) {
            throw exception;
        }
    }
}
