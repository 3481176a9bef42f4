/*
 * Lets a mini app check for, download and apply a newer published version of itself.
 * registerUpdateManager screens the app and calls updateAppInfo, which uses the start params and
 * stored app info to decide whether to query the online version asynchronously. Most paths then
 * reach dealAppInfoResult. That method sends a checkForUpdate global event carrying hasUpdate and,
 * when a package must be fetched, reports the install as updateReady or updateFailed. applyUpdate
 * runs later on the UI thread and exits and reopens, or restarts, the app so the new version
 * loads. The start params bundle is shared through this chain and modified along the way.
 */
package com.alibaba.triver.bridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.DownloadInstallCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;
import com.alibaba.triver.appinfo.utils.AppInfoConfigUtils;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;

import java.util.List;

/**
 * 检查并更新MiniApp版本
 *
 */
public class TriverAppUpdateBridgeExtension implements BridgeExtension {

    /**
     * Key of the boolean in the checkForUpdate payload; the three constants below are the global
     * event names sent to the mini app.
     */
    private static final String HAS_UPDATE = "hasUpdate";

    private static final String ON_CHECK_FOR_UPDATE = "checkForUpdate";

    private static final String ON_UPDATE_READY = "updateReady";

    private static final String ON_UPDATE_FAILED = "updateFailed";


    /**
     * Returns FORBIDDEN_ERROR for a null app, an empty app id, or an embedded app or view;
     * otherwise it returns SUCCESS at once, and the check result arrives only through global
     * events, possibly after an asynchronous callback.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IDLE)
    public BridgeResponse registerUpdateManager(@BindingNode(App.class) App app,
                                                @BindingRequest JSONObject request) {

        if (app == null || TextUtils.isEmpty(app.getAppId())) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        TinyApp tinyApp = new TriverAppWrapper(app);

        //embedded apps and views are not updated.
        if (tinyApp.isEmbedApp() || tinyApp.isEmbedView()) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        updateAppInfo(tinyApp);

        return BridgeResponse.SUCCESS;
    }


    /**
     * Both config switches default to "true". If both are on, the app exits and is reopened
     * through the router, and the method returns early. If only the exit switch is on, or anything
     * throws, control falls through to restart.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public BridgeResponse applyUpdate(@BindingNode(App.class) App app) {

        if (app == null || TextUtils.isEmpty(app.getAppId())) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }


        //退出
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            if (configProxy != null && "true".equals(configProxy.getConfigsByGroupAndName("triver_common_config", "applyUpdateAddExit", "true"))) {
                app.exit();
                if ("true".equals(configProxy.getConfigsByGroupAndName("triver_common_config", "applyUpdateAddRouter", "true"))) {
                    // Reopens the data URL of the intent that first started the app, so a new
                    // instance starts from the same entry.
                    RVProxy.get(IRouterProxy.class).openURL(app.getAppContext().getContext(), null, app.getAppContext().getActivityStartIntent().getDataString(), null, null);
                    return BridgeResponse.SUCCESS;
                }
            }
        } catch (Throwable t){
            t.printStackTrace();
        }

        //冷启动
        TinyApp tinyApp = new TriverAppWrapper(app);
        tinyApp.restart();

        return BridgeResponse.SUCCESS;
    }

    /**
     * Any exception here is logged and swallowed, and then no checkForUpdate event is sent.
     */
    private void updateAppInfo(final TinyApp tinyApp) {

        try {
            final Bundle startParams = tinyApp.getStartParams();
            final String appId = tinyApp.getAppId();

            // With no start params, or in debug mode, no query is made and hasUpdate false is
            // reported.
            if (startParams == null || CommonUtils.isMiniAppDebug(startParams)) {
                //debug的时候不检查更新
                dealAppInfoResult(false, null, tinyApp);
                return;
            }


            // When this strategy equals ASYNC_LOAD, the online query always runs; otherwise it
            // runs only if the stored record shows a new publish.
            String key = startParams.getString("mainRequestStrategy");

            //从存储里查询该appId的内容
            boolean hasNewPublish = false;
            if (!AppInfoStrategy.ASYNC_LOAD.getName().equals(key)) {
                AppInfoDao dao = AppInfoStorage.getInstance().selectInfoById(appId, "*");
                // Judged from the stored app info and the time of its last request.
                if (dao != null && AppInfoConfigUtils.isAppHasNewPublish(dao.appInfo, null, dao.lastRequestTimeStamp)) {
                    hasNewPublish = true;
                }
            }

            // For example, a null strategy with no stored record leaves hasNewPublish false, so no
            // update is reported.
            if (!AppInfoStrategy.ASYNC_LOAD.getName().equals(key) && !hasNewPublish) {
                //不满足异步更新时机
                dealAppInfoResult(false, null, tinyApp);
                return;
            }

            //async update
            UpdateAppParam updateAppParam = new UpdateAppParam(appId, "*");
            // Forced, asynchronous, online query, with the start params passed along as extras.
            updateAppParam.setForce(true);
            updateAppParam.setUpdateMode(UpdateMode.ASYNC);
            updateAppParam.setQueryScene(AppInfoScene.ONLINE);
            updateAppParam.setExtras(startParams);

            // The bundle is marked before the updater is created, so the factory sees the scene;
            // the extras set above refer to the same bundle.
            startParams.putString("request_scene", "asyncload");
            IAppUpdater appInfoQuery = AppUpdaterFactory.createUpdater(appId, startParams);

            // If the factory returns null, the method ends without sending any event.
            if (appInfoQuery != null) {
                appInfoQuery.updateApp(updateAppParam, new UpdateAppCallback() {
                    @Override
                    public void onSuccess(List<AppModel> list) {
                        if (list == null) {
                            dealAppInfoResult(false, null, tinyApp);
                            return;
                        }

                        //selected from the updateAppResult.
                        AppModel deliverAppModel = null;
                        // Only the first returned model whose app id matches is used; any others
                        // are ignored.
                        for (AppModel appModel : list) {
                            if (TextUtils.equals(appId, appModel.getAppId())) {
                                deliverAppModel = appModel;
                                break;
                            }
                        }

                        if (deliverAppModel != null) {
                            RVLogger.d("AriverTriver:TriverAppUpdateBridgeExtension", appId + " async update success!");
                            // After this, a later call with these same params no longer matches
                            // ASYNC_LOAD, so it queries only when storage shows a new publish.
                            startParams.putString("mainRequestStrategy", AppInfoStrategy.ALREADY_ASYNC_LOAD.getName());
                            dealAppInfoResult(true, deliverAppModel, tinyApp);
                        } else {
                            RVLogger.e("AriverTriver:TriverAppUpdateBridgeExtension", appId + " async update error!");
                            dealAppInfoResult(false, null, tinyApp);
                        }
                    }

                    @Override
                    public void onError(UpdateAppException e) {
                        RVLogger.e("AriverTriver:AppInfoCenter", appId + " async update error!", e);
                        dealAppInfoResult(false, null, tinyApp);
                    }
                });
            }
        }catch (Exception e){
            // 吞掉异步更新相关的异常
            RVLogger.e("AriverTriver async update error!", e);
        }
    }

    /**
     * hasAppInfo is true only with a matched model from the online query. Every branch sends
     * checkForUpdate exactly once.
     */
    private void dealAppInfoResult(boolean hasAppInfo, final AppModel appModel, final TinyApp tinyApp) {
        JSONObject jsonObject = new JSONObject();
        if (hasAppInfo) {

            RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
            // If the resource manager reports the model's package as already available, no
            // download is started and hasUpdate is false.
            if (resourceManager.isAvailable(appModel)) {
                //不触发更新，不触发下载
                jsonObject.put(HAS_UPDATE,false);
                tinyApp.sendGlobalEvent(ON_CHECK_FOR_UPDATE, jsonObject);
                return;
            }


            //触发更新，触发下载
            jsonObject.put(HAS_UPDATE,true);
            tinyApp.sendGlobalEvent(ON_CHECK_FOR_UPDATE, jsonObject);
            // Turns the install outcome into updateReady or updateFailed with a success flag;
            // errorMsg is not passed on to the app.
            PackageInstallCallback callback = new PackageInstallCallback() {
                @Override
                public void onResult(boolean result, String errorMsg) {
                    JSONObject object = new JSONObject();
                    if (result) {
                        object.put("success", true);
                        tinyApp.sendGlobalEvent(ON_UPDATE_READY, object);
                    } else {
                        object.put("success", false);
                        tinyApp.sendGlobalEvent(ON_UPDATE_FAILED, object);
                    }
                }
            };

            // DownloadInstallCallback wraps the callback above, so the install result comes back
            // through onResult.
            resourceManager.downloadApp(appModel, true, new DownloadInstallCallback(appModel, true, true, callback));
        } else {
            //不触发更新，不触发下载, 无更新。
            jsonObject.put(HAS_UPDATE,false);
            tinyApp.sendGlobalEvent(ON_CHECK_FOR_UPDATE, jsonObject);
        }
    }


    /**
     * Returns no Permission object for these actions.
     */
    @Override
    public Permission permit() {
        return null;
    }


    /**
     * No setup or teardown is needed; this extension holds no state of its own.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
