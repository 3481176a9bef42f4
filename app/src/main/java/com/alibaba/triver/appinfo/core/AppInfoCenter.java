/*
 * Static entry point for app-info loading and caching. Every call forwards to one shared
 * AppInfoCenterInternal, except getCommonAsyncSeconds, which reads the stored AcceleratorConfig
 * from AppInfoStorage directly. updateAppInfo chooses its path by thread. On the main looper it
 * hands the work to the internal asynchronous loader. Elsewhere it uses the blocking syncLoad, so
 * a worker-thread caller gets its callback before the call returns.
 */
package com.alibaba.triver.appinfo.core;

import android.os.Looper;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;

import java.util.List;

/**
 * 加速器对外接口类
 */
public class AppInfoCenter {
    /**
     * Created once at class load and shared by all static methods, so configuration set here
     * affects every later load and cache call.
     */
    private static AppInfoCenterInternal sAppInfoCenter = new AppInfoCenterInternal();
    /**
     * 设置全局使用有效时间
     */
    @WorkerThread
    public static void setCommonConfig(long effectTime, long maxAsyncTime) {
        sAppInfoCenter.setCommonConfig(effectTime, maxAsyncTime);
    }

    /**
     * 获取全局使用最大有效时间
     */
    @WorkerThread
    public static long getCommonAsyncSeconds() {
        //默认30分钟过期
        long defaultTime = 30 * 60;
        // The fallback of 1800 seconds (30 × 60) is used only when no config has been saved or the
        // saved JSON fails to parse. Otherwise the stored config's value is returned.
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        if (config != null) {
            return config.getMaxAsyncTime();
        }
        return defaultTime;
    }
    /**
     * 设置重点应用配置
     */
    @WorkerThread
    public static void setImportantConfig(List<AcceleratorConfig.ConfigItem> list) {
        sAppInfoCenter.setImportantConfig(list);
    }

    /**
     * 手动触发提前更新
     */
    @WorkerThread
    public static void dataSync() {
        sAppInfoCenter.dataSync();
    }

    /**
     * 异步加载appInfo
     */
    public static void updateAppInfo(AppRequestParams params, AppInfoCallBack callBack) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            //主线程时异步加载
            sAppInfoCenter.updateAppInfo(params, callBack);
        } else {
            AppInfoCenter.updateAppInfoSync(params, callBack);
        }
    }

    /**
     * 将会阻塞当前线程
     */
    @WorkerThread
    public static void updateAppInfoSync(AppRequestParams params, AppInfoCallBack callBack) {
        sAppInfoCenter.syncLoad(params, callBack);
    }
    @WorkerThread
    public static AppInfoStrategy checkAppInfo(String appId, String version) {
        return sAppInfoCenter.checkAppInfo(appId, version);
    }

    @WorkerThread
    public static AppModel getAppInfo(String appId, String version, String product) {
        return sAppInfoCenter.getAppInfo(appId, version, product);
    }

    /**
     * 手动触发缓存清理工作
     */
    @WorkerThread
    public static void clearUnusedCache(long validMilliSecond) {
        sAppInfoCenter.clearUnusedCache(validMilliSecond);
    }

    @WorkerThread
    public static void clearAllCache() {
        sAppInfoCenter.clearAllCache();
    }
}
