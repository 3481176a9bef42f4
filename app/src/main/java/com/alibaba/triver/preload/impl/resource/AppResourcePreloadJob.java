/*
 * Warms app info, packages and dynamic plugins for a configured set of apps when the scheduler
 * fires the resource or close-app point. preLoad builds an appId-to-plugin-list map from config,
 * and if the time throttle allows, merges in top apps and hands the map to doPreloadResource;
 * otherwise it passes the point to the PackagePreloadPoint extension. multiResourcePreload checks
 * fresh locally stored apps at once and batches stale or missing ones into one forced asynchronous
 * update, whose callback runs the same package and plugin checks.
 */
package com.alibaba.triver.preload.impl.resource;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;
import com.alibaba.triver.appinfo.utils.AppInfoConfigUtils;
import com.alibaba.triver.appinfo.utils.AppInfoMonitorUtils;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.point.GetTopAppPoint;
import com.alibaba.triver.point.PackagePreloadPoint;
import com.alibaba.triver.preload.IDynamicPluginParam;
import com.alibaba.triver.utils.CommonUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppResourcePreloadJob implements IPreloadJob<Object>{

    private final static String TAG = "AppResourcePreloadJob";

    @ThreadType(ExecutorType.NORMAL)
    @Override
    public Object preLoad(Map<String, Object> map, PreloadScheduler.PointType type) {
        try {
            // Config can switch the whole job off, in which case no throttle timestamp is written
            // either.
            if (CommonUtils.closeAppInfoPreload()) return null;
            if (PreloadScheduler.PointType.PRELOAD_RESOURCE.equals(type) || PreloadScheduler.PointType.CLOSE_APP.equals(type)) {
                JSONObject resourceData = getResourceData();
                if (resourceData != null && !resourceData.isEmpty()) {
                    // The throttle check records the current time when it passes, so it is
                    // consulted only once there is something to preload.
                    if (isResourceNeedPreload()) {
                        resourcePreload(resourceData);
                        // Logged after the request is only started; network results arrive later
                        // in the update callback.
                        RVLogger.e(TAG, "Do preload: " + resourceData.toJSONString());
                    } else {
                        ((PackagePreloadPoint) ExtensionPoint.as(PackagePreloadPoint.class).create()).onOptionalPreload(type);
                    }
                }
            }
        } catch (Throwable t) {
            RVLogger.e("AriverTriver", "preload resource: ", t);
        }
        return null;
    }

    /**
     * Each comma-separated id maps to an empty JSONArray, meaning no dynamic plugins are asked
     * for; for example "a,b" gives {"a":[],"b":[]}, and an empty config gives an empty object.
     * Parts are not trimmed, and a repeated id keeps one entry.
     */
    private static JSONObject getResourceData() {
        JSONObject jsonObject = new JSONObject();

        String appInfoPreload = CommonUtils.appInfoPreload();
        if (!TextUtils.isEmpty(appInfoPreload)) {
            String[] preloadArray = appInfoPreload.split(",");
            for (String preloadApp : preloadArray) {
                jsonObject.put(preloadApp, new JSONArray());
            }
        }
        return jsonObject;
    }

    /**
     * Adds every top app to the given map in place with an empty plugin list, replacing any entry
     * already held for that id.
     */
    private void resourcePreload(Map<String, Object> resourceList) {
        //判断预置appId
        Set<String> preloadAppList = ((GetTopAppPoint) ExtensionPoint.as(GetTopAppPoint.class).create()).getTopApp();
        if (preloadAppList == null || preloadAppList.isEmpty()) preloadAppList = new HashSet<>();
        Map<String, Object> resourceData = resourceList == null ? new HashMap<String, Object>() : resourceList;
        for (String appId : preloadAppList) {
            resourceData.put(appId, new JSONArray());
        }
        if (resourceData.size() > 0) {
            doPreloadResource(resourceData);
        }
    }

    /**
     *
     * @param resourceData key - appId, value - 需要预加载的插件列表 (JSONArray, 每项含 pluginId 与 requireVersion)
     */
    public static void doPreloadResource(Map<String, Object> resourceData) {
        // extRequest is given a new map here, and multiResourcePreload assigns another one before
        // filling it.
        AppRequestParams appRequestParams = new AppRequestParams();
        appRequestParams.extRequest = new HashMap<>();
        multiResourcePreload(resourceData, getMaxSyncTimeStamp(), appRequestParams);
    }

    private static void multiResourcePreload(final Map<String, Object> resourceData, long maxSyncTimeStamp,
                                             final AppRequestParams appRequestParams) {
        Set<String> appIds = resourceData.keySet();
        // A new map per call means the batch holds only ids from this resourceData.
        appRequestParams.extRequest = new HashMap<>();
        for (String appId : appIds) {
            AppInfoDao appInfoDao = AppInfoStorage.getInstance().selectInfoById(appId, "*");
            // An app goes to the network if there is no stored record, a new publish is flagged,
            // or its last request is at or before the threshold; with the one-day default and now
            // = T, a record last fetched at T − 2 days is stale.
            if (appInfoDao == null || AppInfoConfigUtils.isAppHasNewPublish(appInfoDao.appInfo, null, appInfoDao.lastRequestTimeStamp) ||
                    appInfoDao.lastRequestTimeStamp <= maxSyncTimeStamp) {
                // The first stale app becomes the main request and every later one joins
                // extRequest with version "*", so all stale apps go out in one update call.
                if (appRequestParams.mainRequest == null) {
                    appRequestParams.mainRequest = new Pair<>(appId, "*");
                } else {
                    appRequestParams.extRequest.put(appId, "*");
                }
            } else {
                // Fresh apps are reported as "local" and checked straight away without a request.
                AppInfoMonitorUtils.monitorPreloadAppInfo(true, appId, null, null, "local");
                checkPackage(appInfoDao.appInfo);
                // Values in resourceData must be JSONArray or null; any other type throws
                // ClassCastException here.
                checkDynamicPlugins(appInfoDao.appInfo, appRequestParams.startParams, (JSONArray) resourceData.get(appId));
            }
        }
        // When every app is fresh, mainRequest stays null and no request is sent.
        if (appRequestParams.mainRequest != null) {
            //请求服务端
            long requestStartTime = System.currentTimeMillis();
            UpdateAppParam updateAppParam = new UpdateAppParam(appRequestParams.mainRequest.first, appRequestParams.mainRequest.second);
            // Forced and asynchronous, with the extra apps carried in the same request.
            updateAppParam.setForce(true);
            updateAppParam.setUpdateMode(UpdateMode.ASYNC);
            updateAppParam.setRequestApps(appRequestParams.extRequest);
            Bundle extras = new Bundle();
            extras.putBoolean("mtopDefault", true); //设置默认走的mtop
            extras.putString("request_scene", "preload");
            updateAppParam.setExtras(extras);

            // The updater is chosen from the main app id; if none is returned, nothing is
            // requested and nothing is reported.
            IAppUpdater appUpdater = AppUpdaterFactory.createUpdater(appRequestParams.mainRequest.first, new Bundle());
            if (appUpdater != null) {
                appUpdater.updateApp(updateAppParam, new UpdateAppCallback() {

                    @Override
                    public void onSuccess(List<AppModel> appModelList) {
                        if (appModelList != null) {
                            for (AppModel appModel : appModelList) {
                                // Separate try blocks keep a failing package check from skipping
                                // the plugin check or the success report for that model.
                                try {
                                    checkPackage(appModel);
                                } catch (Exception e) {
                                    RVLogger.e("AriverTriver", "checkPackage: ", e);
                                }
                                try {
                                    checkDynamicPlugins(appModel, appRequestParams.startParams, (JSONArray) resourceData.get(appModel.getAppId()));
                                } catch (Exception e) {
                                    RVLogger.e("AriverTriver", "checkDynamicPlugins: ", e);
                                }
                                AppInfoMonitorUtils.monitorPreloadAppInfo(true, appModel == null ? "" : appModel.getAppId(), null, null, "network");
                            }
                        }

                    }

                    @Override
                    public void onError(UpdateAppException e) {
                        // One failure is reported against the main app and against each extra app
                        // with the same code and message.
                        if (appRequestParams.mainRequest != null) {
                            AppInfoMonitorUtils.monitorPreloadAppInfo(false, appRequestParams.mainRequest.first, e.getCode(), e.getMessage(), "network");
                        }

                        if (appRequestParams.extRequest != null) {
                            for (String appId : appRequestParams.extRequest.keySet()) {
                                AppInfoMonitorUtils.monitorPreloadAppInfo(false, appId, e.getCode(), e.getMessage(), "network");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps only requested plugins that the app does not already declare and that PluginInfoCenter
     * lacks at the required version; for example, requesting p1 and p2 when the app declares p1
     * and p2 is unknown leaves [p2]. updateDynamicPlugin is still called when the filtered list is
     * empty, while a null or empty request does nothing.
     */
    private static void checkDynamicPlugins(AppModel appModel, Bundle startParams, JSONArray dynamicPlugins) {
        if (dynamicPlugins != null && dynamicPlugins.size() != 0) {
            Set<String> notNeedUpdate = new HashSet<>();
            if (appModel.getAppInfoModel().getPlugins() != null) {
                for (PluginModel pluginModel : appModel.getAppInfoModel().getPlugins()) {
                    notNeedUpdate.add(pluginModel.getAppId());
                }
            }
            JSONArray plugins = new JSONArray();
            for (int i = 0, size = dynamicPlugins.size(); i < size; i++) {
                JSONObject pluginItem = dynamicPlugins.getJSONObject(i);
                if (!notNeedUpdate.contains(pluginItem.getString("pluginId"))) {
                    if (PluginInfoCenter.getPluginInfo(pluginItem.getString("pluginId"), pluginItem.getString("requireVersion")) == null) {
                        plugins.add(pluginItem);
                    }
                }
            }
            updateDynamicPlugin(appModel, startParams, plugins, RVProxy.get(IDynamicPluginParam.class).addParam());
        }
    }

    public static void updateDynamicPlugin(AppModel appModel, Bundle startParams, JSONArray dynamicPlugins, JSONObject ext) {
        // Resolved plugin models are saved one by one before the availability check, so stored
        // info exists even if the download later fails.
        List<PluginModel> pluginList = PluginInfoCenter.updatePluginInfo(appModel, startParams, dynamicPlugins, ext);
        if (pluginList != null) {
            for (PluginModel pluginModel : pluginList) {
                PluginInfoCenter.savePluginInfo(pluginModel);
            }

            RVPluginResourceManager pluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
            if (!pluginResourceManager.isAvailable(appModel, pluginList)) {
                // A download starts only when the resource manager reports the plugins as
                // unavailable, and its callbacks ignore the outcome.
                pluginResourceManager.downloadPlugins(appModel, pluginList, new PluginDownloadCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                    }

                    @Override
                    public void onSingleFailed(PluginModel failItem, int code, String errMsg) {
                    }
                });
            }
        }
    }

    /**
     * Refreshes the app's own package first, then each plugin the app info declares, both through
     * the ZCache proxy.
     */
    private static void checkPackage(AppModel appModel) {
        //检测package是否有效
        RVProxy.get(IZCacheProxy.class).updatePackRemoteDiscOnly(appModel);

        List<PluginModel> plugins = appModel.getAppInfoModel().getPlugins();
        if (plugins != null && !plugins.isEmpty()) {
            for (PluginModel pluginModel : plugins) {
                RVProxy.get(IZCacheProxy.class).updatePackRemoteDiscOnly(appModel, pluginModel);
            }
        }
    }

    /**
     * Gives the oldest acceptable last-request time in milliseconds: "3600" gives now − 3,600,000.
     * A missing, unparsable or non-positive value falls back to 86400 seconds; a parse error is
     * logged and leaves -1, which the fallback replaces.
     */
    private static long getMaxSyncTimeStamp() {
        long maxSyncSeconds = -1;
        Map<String, String> mains = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        try {
            if (null != mains && !mains.isEmpty()) {
                String maxSeconds = mains.get("maxSyncSeconds");
                if (!TextUtils.isEmpty(maxSeconds)) {
                    maxSyncSeconds = Long.parseLong(maxSeconds);
                }
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:AppInfoCenter", "updateLoadSeconds error", e);
        }
        // default: one day
        maxSyncSeconds = maxSyncSeconds <=0? 86400L : maxSyncSeconds;

        return System.currentTimeMillis() - maxSyncSeconds * 1000;
    }

    /**
     * Passes when no timestamp is stored or the stored one is older than the configured check time
     * in seconds, and then stores now; with a check time of 600 and a run five minutes ago it
     * returns false. A second call inside the window also returns false.
     */
    private static Boolean isResourceNeedPreload() {
        long readLong = SPUtils.readLong("lastResourcePreloadTimeStamp", -1);
        long appInfoPreloadCheckTime = CommonUtils.getAppInfoPreloadCheckTime();
        if (readLong == -1 || readLong < System.currentTimeMillis() - appInfoPreloadCheckTime * 1000) {
            SPUtils.writeLong("lastResourcePreloadTimeStamp", System.currentTimeMillis());
            return true;
        }
        return false;
    }

    @Override
    public String getJobName() {
        return "app-resource-preload";
    }

    @Override
    public Class<Object> getResultClazz() {
        // No result class is given, since preLoad always returns null.
        return null;
    }
}
