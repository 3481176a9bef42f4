package me.ele.echeckout.monitor;

import androidx.annotation.NonNull;

import me.ele.base.BaseApplication;
import me.ele.echeckout.log.EcheckoutLog;
import me.ele.echeckout.util.BuildVariant;
import me.ele.log.LogFacade;

/**
 * <p>云日志工具类
 *
 * <p>对{@link LogFacade}工具类进行封装
 */
public final class RemoteLog {
    private static final String TAG = "";

    private RemoteLog() {
        throw new UnsupportedOperationException("");
    }

    /**
     * <p>Info 级别日志
     *
     * <p>{@code RemoteLog.info("module1", "tag", "业务概览");}
     *
     * @param moduleName 模块名称
     * @param tag        日志分类
     * @param msg        日志正文
     */
    public static void info(@NonNull String moduleName, @NonNull String tag, @NonNull String msg) {
        try {
            moduleName = resolveName(moduleName);
            LogFacade.log(moduleName, tag, android.util.Log.INFO, msg);
        } catch (Throwable e) {
            logError("---[inf]---error---" + e);
        }
    }

    /**
     * <p>Warn 级别日志
     *
     * <p>{@code RemoteLog.warn("module1", "tag", "异常描述");}
     *
     * @param moduleName 模块名称
     * @param tag        日志分类
     * @param msg        日志正文
     */
    public static void warn(@NonNull String moduleName, @NonNull String tag, @NonNull String msg) {
        try {
            moduleName = resolveName(moduleName);
            LogFacade.log(moduleName, tag, android.util.Log.WARN, msg);
        } catch (Throwable e) {
            logError("---[wrn]---error---" + e);
        }
    }

    /**
     * <p>Error 级别日志
     *
     * <p>{@code RemoteLog.error("module1", "tag", "异常描述：" + businessId);}
     *
     * @param moduleName 模块名称
     * @param tag        日志分类
     * @param msg        日志正文
     */
    public static void error(@NonNull String moduleName, @NonNull String tag, @NonNull String msg) {
        try {
            moduleName = resolveName(moduleName);
            LogFacade.log(moduleName, tag, android.util.Log.ERROR, msg);
        } catch (Throwable e) {
            logError("---[err]---error---" + e);
        }
    }

    @NonNull
    private static String resolveName(@NonNull String moduleName) {
        if (BuildVariant.isDebuggable(BaseApplication.get())) {
            moduleName += "";
        }
        return moduleName;
    }

    private static void logError(@NonNull String msg) {
        EcheckoutLog.warn(TAG, msg);
    }
}
