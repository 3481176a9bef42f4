/*
 * Sends text log lines at INFO or ERROR level through LogFacade, naming the log after the module
 * with a ".dbg" suffix in debuggable builds. Failures in the log service are caught and reported
 * as warnings under the "Sls" tag.
 */
package me.ele.epay.xele.reporting;

import android.util.Log;

import androidx.annotation.NonNull;

import me.ele.base.BaseApplication;
import me.ele.epay.build.BuildVariant;
import me.ele.epay.xele.logging.XEleLogger;
import me.ele.log.LogFacade;

/**
 * 日志服务.
 */
public final class LogServiceReporter {

    private static final String TAG = "Sls";

    private LogServiceReporter() {
        // Only static members are used; constructing one throws.
        throw new UnsupportedOperationException("Sls");
    }

    /**
     * 上报信息.
     *
     * @param module  模块名称
     * @param tag     标记
     * @param message 信息
     */
    public static void info(@NonNull String module, @NonNull String tag, @NonNull String message) {
        try {
            // Log.INFO sets the entry's priority; error() differs only in passing Log.ERROR.
            LogFacade.logText(resolveLogName(module), tag, Log.INFO, message);
        } catch (Throwable t) {
            logError("---[inf]---error---" + t);
        }
    }

    /**
     * 上报错误.
     *
     * @param module  模块名称
     * @param tag     标记
     * @param message 信息
     */
    public static void error(@NonNull String module, @NonNull String tag, @NonNull String message) {
        try {
            LogFacade.logText(resolveLogName(module), tag, Log.ERROR, message);
        } catch (Throwable t) {
            logError("---[err]---error---" + t);
        }
    }

    /**
     * 返回日志名称.
     *
     * @param module 模块名称
     * @return {string}-在开发阶段会添加".dbg"后缀，线上不会有此后缀
     */
    @NonNull
    private static String resolveLogName(@NonNull String module) {
        // With module "pay", the log name becomes "pay.dbg" only when the build is debuggable,
        // otherwise it stays "pay".
        return BuildVariant.isDebuggable(BaseApplication.get()) ? (module + ".dbg") : module;
    }

    /**
     * 记录错误信息.
     *
     * @param text 信息
     */
    private static void logError(@NonNull String text) {
        XEleLogger.getLogger().warn(TAG, text);
    }

}
