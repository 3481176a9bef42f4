/*
 * Runs the main-process cleanup when a mini app is destroyed. onDestroyInMainProcess queues one
 * task on the idle executor. That task may start an online app-info refresh through
 * asyncUpdateAppInfo, then notifies the OnAppDestroyPoint extension. If it finds the global synced
 * flag unset, it also writes app info to disk and prunes unused app and plugin caches. The three
 * fields are set once in the constructor and read from the background task and from the update
 * callback.
 */
package com.alibaba.triver.resource;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.triver.Triver;
import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.point.OnAppDestroyPoint;
import com.alibaba.triver.utils.CommonUtils;

import java.util.List;

/**
 * Triver App onDestroy事件检查器。
 */
public class AppDestroyChecker {

    /**
     * Id of the destroyed app; used to look up its running records and to pick the matching model
     * out of the update result.
     */
    private String mAppId;
    /**
     * Launch parameters; null disables the async refresh, and asyncUpdateAppInfo writes a
     * request_scene entry into this Bundle before handing it to the updater.
     */
    private Bundle mStartParams;
    private Bundle mSceneParams;

    /**
     * Only stores the values; all work starts in onDestroyInMainProcess.
     */
    public AppDestroyChecker(String appId, Bundle startParams, Bundle sceneParams) {
        this.mAppId = appId;
        this.mStartParams = startParams;
        this.mSceneParams = sceneParams;
    }

    public void onDestroyInMainProcess(){
        // Everything runs on the idle executor, so the caller returns at once and any failure
        // inside is only logged by the catch below.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RVAppRecord> appRecordList = RVMain.getAppRecords(mAppId);
                    // The refresh runs only when no record list exists or at most one record
                    // remains for this app id; e.g. two live instances give size 2 and skip it, so
                    // the refresh follows the last instance going away.
                    if(appRecordList == null || appRecordList.size() <= 1) {
                        asyncUpdateAppInfo();
                    }
                    // 通知主进程App销毁了
                    ((OnAppDestroyPoint)ExtensionPoint.as(OnAppDestroyPoint.class).create()).onReceiveInMainProcess(mStartParams, mSceneParams);
                    // 走到这里说明第一个小程序已经被销毁了，那么应该把用户的数据更新到磁盘
                    if(!Triver.isDataSynced()){
                        // Guarded by the global synced flag, so this block runs only while the
                        // flag is unset; the flag is set right after the sync and before pruning,
                        // so an exception from pruning does not make a later destroy repeat the
                        // sync.
                        AppInfoCenter.dataSync();
                        Triver.setDataSynced(true);
                        // The same check time is given to both app and plugin cache pruning.
                        long checkTime = CommonUtils.getCacheClearCheckTime();
                        AppInfoCenter.clearUnusedCache(checkTime);
                        PluginInfoCenter.clearUnusedCache(checkTime);
                    }
                } catch (Exception e) {
                    RVLogger.e("AppDestroyChecker", "onDestroyInMainProcess error", e);
                }

            }
        });

    }

    /**
     * 异步加载策略----仅在退出小程序时触发轻量化接口
     */
    private void asyncUpdateAppInfo() {
        try {
            // Launches without parameters and debug launches never trigger the refresh.
            if(mStartParams == null || com.alibaba.triver.kit.api.utils.CommonUtils.isMiniAppDebug(mStartParams)){
                return;
            }
            String script = mStartParams.getString("mainRequestStrategy");
            // Only launches whose mainRequestStrategy names the ASYNC_LOAD strategy get the
            // exit-time refresh.
            if (AppInfoStrategy.ASYNC_LOAD.getName().equals(script)) {
                // Forced, asynchronous, online query for this app with "*" as the second argument,
                // carrying the launch parameters as extras.
                UpdateAppParam param = new UpdateAppParam(mAppId, "*");
                param.setForce(true);
                param.setUpdateMode(UpdateMode.ASYNC);
                param.setQueryScene(AppInfoScene.ONLINE);
                param.setExtras(mStartParams);
                // The request_scene marker goes into the same Bundle object that was set as extras
                // and that is passed to the updater factory below.
                mStartParams.putString("request_scene", "asyncload");
                IAppUpdater appUpdater = AppUpdaterFactory.createUpdater(mAppId, mStartParams);
                // A null updater means no request is made and nothing is logged.
                if (appUpdater != null) {
                    appUpdater.updateApp(param, new UpdateAppCallback() {
                        @Override
                        public void onSuccess(List<AppModel> appModels) {
                            // A null list does nothing, not even the error log.
                            if (appModels != null) {
                                AppModel appModel = null;
                                // The result may hold several models; only the first whose app id
                                // equals mAppId is used.
                                for (AppModel model : appModels) {
                                    if (TextUtils.equals(mAppId, model.getAppId())) {
                                        appModel = model;
                                        break;
                                    }
                                }
                                if (appModel != null) {
                                    AppInfoModel appInfoModel = appModel.getAppInfoModel();
                                    List<PluginModel> plugins = appInfoModel != null ? appInfoModel.getPlugins() : null;

                                    boolean enabled = TROrangeController.enableShopPluginPKGPreloadByAppInfoUpdate();
                                    RVLogger.d("AriverTriver:AppInfoCenter", mAppId + " async update success!");
                                    // Without the zcache proxy neither the app package nor any
                                    // plugin package is refreshed.
                                    IZCacheProxy zCacheProxy = RVProxy.get(IZCacheProxy.class, true);
                                    if (zCacheProxy != null) {
                                        //update remote
                                        zCacheProxy.updatePackRemoteDiscOnly(appModel);
                                    }
                                    boolean isShopApp = TRiverUrlUtils.isShopByAppModel(appModel) || TRiverUrlUtils.isNativeShopByAppModel(appModel);
                                    // Plugin packages are refreshed only for shop or native-shop
                                    // apps, when the remote switch is on, a proxy exists and the
                                    // app info lists plugins.
                                    if ((isShopApp && enabled && zCacheProxy != null) && plugins != null) {
                                        for (PluginModel pluginModel : plugins) {
                                            zCacheProxy.updatePackRemoteDiscOnly(appModel, pluginModel);
                                        }
                                    }
                                } else {
                                    RVLogger.e("AriverTriver:AppInfoCenter", mAppId + " async update error!");
                                }
                            }
                        }

                        @Override
                        public void onError(UpdateAppException e) {
                            RVLogger.e("AriverTriver:AppInfoCenter", mAppId + " async update error!", e);
                        }
                    });
                }
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppInfoCenter", mAppId + " async update error!", e);
        }
    }
}
