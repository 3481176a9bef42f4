/*
 * Holds shared static helpers for the package-pulling code: getting the application context,
 * reading config through RVConfigService, checking network, root and debug state, joining paths,
 * and turning server JSON into AppModel objects. fromStringV1 reads the nested layout, with
 * appInfo, container, extendInfo and permission. fromJSON reads the flat snake_case layout.
 * RequestUtils picks between them by protocol version. isRooted and isDebug work their answer out
 * once and keep it in a static field for the life of the process.
 */
package com.alibaba.lriver.pullpkg.pkgcore.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.models.TemplateExtModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.LRiverUtil;

import java.io.File;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class NXResourceUtils {
    public static Context getAppContext() {
        return LRiverUtil.getApplication();
    }

    private static String userIdCache = "dummy_userid";

    /**
     * Checks by exact string equality against three fixed app ids; a null appId gives false.
     */
    public static boolean isCommonResource(String appId) {
        return "68687209".equals(appId) || "66666692".equals(appId) || "20000196".equals(appId);
    }

    /**
     * An unknown or null name makes valueOf throw, so the scene falls back to ONLINE rather than
     * failing.
     */
    public static AppInfoScene parseScene(String scene) {
        try {
            return AppInfoScene.valueOf(scene);
        } catch (Throwable tr) {
            return AppInfoScene.ONLINE;
        }
    }

    /**
     * Looks up the cached AppModel by id through RVAppInfoManager and returns null when nothing is
     * stored for that id.
     */
    public static EntryInfo getEntryInfoByAppInfo(String appId) {
        AppInfoQuery appInfoQuery = AppInfoQuery.make(appId);
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(appInfoQuery);
        if (appModel == null) {
            return null;
        }
        return getEntryInfoByAppInfo(appModel);
    }

    @NonNull
    public static EntryInfo getEntryInfoByAppInfo(@NonNull AppModel appModel) {
        EntryInfo entryInfo = new EntryInfo();
        entryInfo.title = appModel.getAppInfoModel().getName();
        entryInfo.iconUrl = appModel.getAppInfoModel().getLogo();
        entryInfo.desc = appModel.getAppInfoModel().getDesc();
        entryInfo.slogan = appModel.getAppInfoModel().getSlogan();
        entryInfo.isOffline = true;
        return entryInfo;
    }

    /**
     * 配置在configKey中的appId列表内的应用或all值，返回true
     * @param configKey configKey
     * @param appId appId
     * @param defaultValue 默认值
     * @return boolean
     */
    public static boolean valueInConfigList(String configKey, String appId, boolean defaultValue) {
        // A missing key reads as "", which keeps defaultValue; "none" and "all" (any case) force
        // false or true.
        String confValue = RVProxy.get(RVConfigService.class).getConfig(configKey, "");

        boolean res = defaultValue;
        if (TextUtils.isEmpty(confValue)) {
            res = defaultValue;
        } else if ("none".equalsIgnoreCase(confValue)) {
            res = false;
        } else if ("all".equalsIgnoreCase(confValue)) {
            res = true;
        } else {
            // The test is a plain substring check on the raw config text, so config "12345678"
            // matches appId "2345" too.
            res = confValue.contains(appId);
        }

        return res;
    }

    /**
     * Joins the two parts with exactly one '/' between them: ("a","b") gives "a/b", ("a/","/b")
     * gives "a/b", ("a",null) gives "a/", and (null,"b") gives "b".
     */
    public static String combinePath(String baseDir, String fileName) {
        if(baseDir == null || baseDir.length() == 0) {
            return fileName;
        }
        int length = baseDir.length();
        if (fileName == null || fileName.length() == 0) {
            if (baseDir.charAt(length - 1) == '/') {
                return baseDir;
            }
            return baseDir + '/';
        }
        if (baseDir.charAt(length - 1) == '/') {
            if (fileName.charAt(0) == '/') {
                // Both sides carry a slash, so one is dropped: "a/" plus "/b" becomes "a/b".
                return baseDir.substring(0, baseDir.length() - 1) + fileName;
            }
            return baseDir + fileName;
        }
        if (fileName.charAt(0) == '/') {
            return baseDir + fileName;
        }
        return baseDir + '/' + fileName;
    }

    @SuppressLint("MissingPermission")
    public static boolean isInWifi() {
        Context context = getAppContext();
        if (null == context) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo workingNetworkInfo = null;
        try {
            // A failure here is only logged, and the null info that remains makes the method
            // return false.
            workingNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Throwable throwable) {
            RVLogger.e("LRiver_AriverRes", "get network info exception.", throwable);
        }
        if (null != workingNetworkInfo) {
            // Using ConnectivityManager to check for Active network connectivity
            int netType = workingNetworkInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI
                    || netType == ConnectivityManager.TYPE_ETHERNET) {
                return true;
            }
        }
        return false;
    }

    /**
     * H5_NBResMode不等于no，默认为资源加速模式
     * @return true为资源加速模式
     */
    public static boolean enableResAccMode() {
        // A null result (no config service) also differs from "no", so the mode is on unless the
        // config says exactly "no".
        String confCache = NXResourceUtils.getConfigWithProcessCache("h5_nbresmode");
        return !"no".equals(confCache);
    }

    /**
     * Null until isRooted first runs, then holds its answer for the rest of the process.
     */
    private static Boolean root;

    public static boolean isRooted() {
        if (root == null) {
            Object roProp = null;
            try {
                // SystemProperties is a hidden platform class, so its static get(String) is found
                // by reflection and called through PrivacyApi with a null receiver.
                Class<?> fileClg = Class.forName("android.os.SystemProperties");
                Method fileHidden = fileClg.getMethod("get", String.class);
                roProp = PrivacyApi.invoke(fileHidden, null, "ro.secure");
            } catch (Throwable e) {
                // On failure roProp stays null, and only the su-file check below decides.
                RVLogger.e("root", "root " + e.getMessage());
            }

            // ro.secure == "0" means rooted; otherwise look for an su binary
            boolean isRoot = false;
            if (roProp != null) {
                isRoot = "0".equals(roProp);
            }
            if (!isRoot) {
                isRoot = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
            }
            // Cached even when false, so later calls never look again.
            root = isRoot;
        }
        return root;
    }

    /**
     * Reads the versionName of the host app's own package; any failure, including a null context,
     * is logged and gives "1.0.0".
     */
    public static String getClientVersion() {
        try {
            PackageInfo packageInfo = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            RVLogger.e("getClientVersion error", e);
            return "1.0.0";
        }
    }

    @Nullable
    public static String getConfigWithProcessCache(String configKey) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return null != configService ? configService.getConfigWithProcessCache(configKey, "") : null;
    }

    @Nullable
    public static String getConfig(String configKey) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService != null ? configService.getConfig(configKey, "") : null;
    }

    @Nullable
    public static String getConfig(String configKey, RVConfigService.OnConfigChangeListener listener) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService != null ? configService.getConfig(configKey, "", listener) : null;
    }

    public static void resetUserIdCache() {
        // Puts the field back to its starting placeholder value.
        userIdCache = "dummy_userid";
    }

    /**
     * Null until first use, then the cached debuggable flag of the host application.
     */
    private static Boolean isDebug;

    public static boolean isDebug() {
        if (isDebug == null) {
            try {
                isDebug = (getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Throwable t) {
                RVLogger.e("LRiver_AriverRes", "isDebug error", t);
                // A failed lookup is cached as false, so it is not retried.
                isDebug = false;
            }

        }
        return isDebug;
    }

    @SuppressWarnings("unchecked")
    public static AppModel fromStringV1(String result, AppInfoScene scene) {
        if (result == null) {
            return null;
        }
        AppModel appModel = new AppModel();
        JSONObject appJSON = JSONUtils.parseObject(result);

        String jsonAppInfo = JSONUtils.getString(appJSON, "appInfo");
        if (!TextUtils.isEmpty(jsonAppInfo)) {
            AppInfoModel appInfoModel = JSONUtils.parseObject(jsonAppInfo.getBytes(), AppInfoModel.class);
            appModel.setAppInfoModel(appInfoModel);
        }


        String jsonContainer = JSONUtils.getString(appJSON, "container");
        if (!TextUtils.isEmpty(jsonContainer)) {
            appModel.setContainerInfo(JSONUtils.parseObject(jsonContainer.getBytes(), ContainerModel.class));
        }

        JSONObject extendInfo = JSONUtils.getJSONObject(appJSON, "extendInfo", null);
        if (extendInfo != null) {
            // Stores the scene given by the caller, even when it is null, so that it travels with
            // the model's extend info.
            extendInfo.put("scene", scene);
            appModel.setExtendInfos(extendInfo);
        }

        String jsonPermission = JSONUtils.getString(appJSON, "permission");
        if (!TextUtils.isEmpty(jsonPermission)) {
            appModel.setPermissionModel(PermissionModel.generateFromJSON(jsonPermission.getBytes()));
        }

        return appModel;
    }

    @SuppressWarnings("unchecked")
    public static AppModel fromString(String result, @Nullable AppInfoScene scene) {
        JSONObject appJSON = JSONUtils.parseObject(result);
        return fromJSON(appJSON, scene);
    }

    public static AppModel fromJSON(JSONObject appJSON, @Nullable AppInfoScene scene) {
        // Null or empty input gives null instead of a model with no fields.
        if (appJSON == null || appJSON.isEmpty()) {
            return null;
        }

        AppModel appModel = new AppModel();
        AppInfoModel appInfoModel = new AppInfoModel();

        appInfoModel.setName(JSONUtils.getString(appJSON, "name"));
        appInfoModel.setDesc(JSONUtils.getString(appJSON, "app_desc"));
        appInfoModel.setLogo(JSONUtils.getString(appJSON, "icon_url"));
        appInfoModel.setFallbackBaseUrl(JSONUtils.getString(appJSON, "fallback_base_url"));
        appInfoModel.setVhost(JSONUtils.getString(appJSON, "vhost"));
        appInfoModel.setMainUrl(JSONUtils.getString(appJSON, "main_url"));
        appInfoModel.setPackageSize(JSONUtils.getString(appJSON, "size"));
        appInfoModel.setPackageUrl(JSONUtils.getString(appJSON, "package_url"));
        appInfoModel.setAppId(JSONUtils.getString(appJSON, "app_id"));
        appInfoModel.setVersion(JSONUtils.getString(appJSON, "version"));
        // A response without release_type is treated as ONLINE.
        appInfoModel.setStatus(JSONUtils.getString(appJSON, "release_type", "ONLINE"));
        appInfoModel.setDeveloperVersion(JSONUtils.getString(appJSON, "package_nick"));
        appInfoModel.setSubType(JSONUtils.getInt(appJSON, "subType"));

        ContainerModel containerModel = new ContainerModel();
        JSONObject map = JSONUtils.getJSONObject(appJSON, "extend_info", null);
        // An empty map stands in when extend_info is missing, so the lookups and puts below can
        // still run on it.
        if (map == null) {
            map = new JSONObject();
        }
        JSONObject launchParamsMap = JSONUtils.getJSONObject(map, "launchParams", null);
        containerModel.setLaunchParams(launchParamsMap);
        containerModel.setDownloadType(JSONUtils.getInt(appJSON, "download_type"));
        appModel.setContainerInfo(containerModel);

        JSONObject subPackages = JSONUtils.getJSONObject(launchParamsMap, "subPackages", null);
        appInfoModel.setSubPackages(subPackages);

        appModel.setAppInfoModel(appInfoModel);
        String templateAppId = JSONUtils.getString(launchParamsMap, "templateAppId");
        String templateConfig = JSONUtils.getString(map, "templateConfig");
        // An inline templateConfig takes priority, and only its absence lets templateConfigUrl set
        // an ext URL. Either way, templateAppId from launchParams becomes the template id when it
        // is present.
        if (!TextUtils.isEmpty(templateConfig)) {
            TemplateConfigModel templateConfigModel = new TemplateConfigModel();
            TemplateExtModel templateExtModel = JSONUtils.parseObject(templateConfig.getBytes(), TemplateExtModel.class);
            if (!TextUtils.isEmpty(templateAppId)) {
                templateConfigModel.setTemplateId(templateAppId);
            }
            templateConfigModel.setExtModel(templateExtModel);
            appInfoModel.setTemplateConfig(templateConfigModel);
        } else if (JSONUtils.contains(map, "templateConfigUrl")) {
            TemplateConfigModel templateConfigModel = new TemplateConfigModel();
            if (!TextUtils.isEmpty(templateAppId)) {
                templateConfigModel.setTemplateId(templateAppId);
            }
            templateConfigModel.setExtUrl(JSONUtils.getString(map, "templateConfigUrl"));
            appInfoModel.setTemplateConfig(templateConfigModel);
        }

        // Copies app_channel and app_type into the extend info as Integer values.
        map.put("appChannel", Integer.valueOf(JSONUtils.getInt(appJSON, "app_channel")));
        map.put("appType", Integer.valueOf(JSONUtils.getInt(appJSON, "app_type")));
        // A null scene is recorded as ONLINE, so the extend info always has a scene.
        if (scene != null) {
            map.put("scene", scene);
        } else {
            map.put("scene", AppInfoScene.ONLINE);
        }

        appModel.setExtendInfos(map);

        return appModel;
    }
}
