/*
 * Static wrapper that sends info or error messages to LogUtil2.logContent, using Android Log
 * priorities to mark the level. Like the AppMonitor reporter, it adds ".dbg" to the module name in
 * debuggable builds. Any Throwable is caught and logged as a warning under the tag "Sls" on the
 * default XEleLogger, so reporting never throws to the caller.
 */
package me.ele.epay.xele.monitor;

import android.util.Log;

import androidx.annotation.NonNull;

import me.ele.base.BaseApplication;
import me.ele.epay.build.variant.BuildVariant;
import me.ele.epay.xele.logger.XEleLogger;
import me.ele.log.LogUtil2;

public final class SlsLogReporter {
    private static final String MODULE_NAME = "Sls";

    /**
     * Throws so the class cannot be instantiated.
     */
    private SlsLogReporter() {
        throw new UnsupportedOperationException(MODULE_NAME);
    }

    /**
     * Report the info message.
     */
    public static void info(@NonNull String module, @NonNull String operation,
            @NonNull String message) {
        try {
            // The only difference from error is Log.INFO here versus Log.ERROR there.
            LogUtil2.logContent(resolveName(module), operation, Log.INFO, message);
        } catch (Throwable e) {
            logError("---[inf]---error---" + e);
        }
    }

    /**
     * Report the error message.
     */
    public static void error(@NonNull String module, @NonNull String operation,
            @NonNull String message) {
        try {
            LogUtil2.logContent(resolveName(module), operation, Log.ERROR, message);
        } catch (Throwable e) {
            logError("---[err]---error---" + e);
        }
    }

    @NonNull
    private static String resolveName(@NonNull String module) {
        // For example, "cashier" becomes "cashier.dbg" when the app is debuggable.
        return BuildVariant.isDebuggable(BaseApplication.get())
                ? (module + ".dbg")
                : module;
    }

    private static void logError(@NonNull String message) {
        XEleLogger.getDefaultLogger().warn(MODULE_NAME, message);
    }
}
