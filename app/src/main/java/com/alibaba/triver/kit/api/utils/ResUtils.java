/*
 * Chooses package download URLs for apps and plugins, and maps each URL to a local directory named
 * by its MD5 under files/triver, or files/triver/plugin for plugins. It also deletes those
 * directories and extracts cache-info entries from app and plugin extend-info JSON. The app type
 * decides which keys are read: appx2 apps use the new package URL and "newCacheInfo", widgets use
 * widget-specific keys, and other apps use the plain ones. The directory getters create missing
 * folders, so even the path methods may touch disk.
 */
package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ResUtils {

    public static final String TAG = "TriverRes";
    private static final String DIR = "triver";

    public static String getPackUrl(AppModel appModel) {
        if (appModel == null) {
            return null;
        }
        // A URL from TRiverUtils.optWXPackageUrl takes precedence over every type-specific choice.
        String packageUrl = TRiverUtils.optWXPackageUrl(appModel);
        if (!TextUtils.isEmpty(packageUrl)) {
            return packageUrl;
        }

        if (TRiverUtils.isAppx2(appModel)) {
            packageUrl = getAppx2RealPackageUrl(appModel);
        } else if (TRiverUtils.isWidget(appModel) || appModel.getAppInfoModel() == null) {
            // Reached by widgets and by apps without an info model; because packageUrl is reset to
            // null, a non-widget without an info model returns null.
            packageUrl = null;
            if (TRiverUtils.isWidget(appModel) && appModel.getExtendInfos() != null) {
                // For widgets, "widgetPackageUrl" in the extend infos wins, with the info model's
                // package URL as the fallback when it is empty.
                packageUrl = appModel.getExtendInfos().getString("widgetPackageUrl");
                if (TextUtils.isEmpty(packageUrl)) {
                    packageUrl = appModel.getAppInfoModel().getPackageUrl();
                }
            }

        } else {
            packageUrl = appModel.getAppInfoModel().getPackageUrl();
        }
        return packageUrl;
    }

    public static String getPackUrl(boolean useIncrement, PluginModel pluginModel) {
        if (pluginModel == null) {
            return null;
        }
        // With useIncrement, a non-empty new URL is preferred. For example, a new URL of "" falls
        // back to getPackageUrl, and without useIncrement the new URL is never consulted.
        if (useIncrement) {
            String packageUrl = pluginModel.getNewPackageUrl();
            if (!TextUtils.isEmpty(packageUrl)) {
                return packageUrl;
            } else {
                return pluginModel.getPackageUrl();
            }
        } else {
            return pluginModel.getPackageUrl();
        }
    }

    private static String getAppx2RealPackageUrl(AppModel appModel) {
        // Appx2 apps prefer the info model's new package URL and fall back to the regular one when
        // it is empty.
        String packageUrl = appModel.getAppInfoModel().getNewPackageUrl();
        if (TextUtils.isEmpty(packageUrl)) {
            return appModel.getAppInfoModel().getPackageUrl();
        } else {
            return packageUrl;
        }
    }

    /**
     * starter的目录：triver/[packageUrl.md5]
     */
    public static String getPathByPackageUrl(@NonNull String packageUrl) {
        // Gives a path such as <filesDir>/triver/<md5 of url>, creating the triver directory first
        // if it is missing.
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        return new File(getDir(context), packageUrl2FileName(packageUrl)).getAbsolutePath();
    }

    public static String getPluginPathByPackUrl(String packageUrl) {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        return new File(getPluginDir(context), packageUrl2FileName(packageUrl)).getAbsolutePath();
    }

    /**
     * 获取小程序下载目录
     */
    public static String getDir(Context context) {
        // Missing parents are created as well, and the path is returned whether or not the folder
        // existed before.
        File file = new File(context.getFilesDir() + File.separator + DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getPluginDir(Context context) {
        File file = new File(context.getFilesDir() + File.separator +DIR + File.separator + "plugin");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String packageUrl2FileName(@NonNull String url) {
        // The same URL always maps to the same name, so this hash is the shared key for the
        // download path, path lookup and deletion.
        return CommonUtils.md5(url);
    }

    public static void deleteApp(Context context , String packUrl) {
        String fileName = packageUrl2FileName(packUrl);
        // An empty hash skips deletion, so no directory is removed on an empty name.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // Only the app directory under triver is targeted; plugin directories under triver/plugin
        // are not touched here.
        File appFile = new File(getDir(context), fileName);
        if (appFile.exists()) {
            deleteFile(appFile);
        }
    }

    public static void deleteFile(File dir) {
        // Deletion is depth-first: children go before their directory, because File.delete does
        // not remove a non-empty directory.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                deleteFile(file);
            }
            dir.delete();
        } else {
            dir.delete();
        }
    }

    public static HashMap<String, JSONObject> parsePackData(AppModel appModel) {
        JSONObject extInfo = appModel.getExtendInfos();
        HashMap<String, JSONObject> cacheInfos = new HashMap<>();
        if (extInfo != null) {
            JSONObject cacheInfo;
            // The key depends on the app type: appx2 uses "newCacheInfo", a widget uses
            // "widgetCacheInfo", and any other app uses "cacheInfo".
            if (TRiverUtils.isAppx2(appModel)) {
                cacheInfo = extInfo.getJSONObject("newCacheInfo");
            } else {
                cacheInfo = extInfo.getJSONObject(TRiverUtils.isWidget(appModel) ? "widgetCacheInfo" : "cacheInfo");
            }
            // Only the first key in the cache info's key-set iteration order is used, and its JSON
            // value becomes the map's single entry. Missing or empty cache info yields an empty
            // map.
            if (cacheInfo != null && cacheInfo.keySet().size() != 0) {
                String name = cacheInfo.keySet().iterator().next();
                cacheInfos.put(name, cacheInfo.getJSONObject(name));
            }

        }
        return cacheInfos;
    }

    public static HashMap<String, JSONObject> parsePackPluginData(AppModel appModel, List<PluginModel> pluginModels) {
        HashMap<String, JSONObject> pluginCacheInfos = new HashMap<>();
        // Plugins without cache info are skipped, and when two plugins have the same entry name,
        // the later one overwrites the earlier.
        for (int i = 0; i < pluginModels.size(); i++) {
            PackPluginData pluginData = ResUtils.parseSinglePackPluginData(appModel, pluginModels.get(i));
            if (pluginData != null) {
                pluginCacheInfos.put(pluginData.name, pluginData.config);
            }
        }
        return pluginCacheInfos;
    }

    public static PackPluginData parseSinglePackPluginData(AppModel appModel, PluginModel pluginModel) {
        JSONObject extInfo = pluginModel.getExtendInfo();
        if (extInfo != null) {
            // The host app's appx2 flag chooses the key, not the plugin itself, and plugins have
            // no widget-specific key.
            JSONObject cacheInfo = extInfo.getJSONObject(TRiverUtils.isAppx2(appModel) ? "newCacheInfo" : "cacheInfo");
            if (cacheInfo != null && cacheInfo.keySet().size() != 0) {
                PackPluginData packPluginData = new PackPluginData();
                packPluginData.name = cacheInfo.keySet().iterator().next();
                packPluginData.config = cacheInfo.getJSONObject(packPluginData.name);
                return packPluginData;
            }
        }
        return null;
    }

    /**
     * Holds one cache-info entry: its key name and the JSON config stored under that key.
     */
    public static class PackPluginData {
        public String name;
        public JSONObject config;
    }

}
