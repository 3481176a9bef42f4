package com.alibaba.triver.appinfo.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.storage.PluginInfoDao;
import com.alibaba.triver.appinfo.storage.PluginInfoStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The plugin infos the container knows, kept in {@link PluginInfoStorage}. No plugin-info server
 * is reached from here: an update answers the stored info of each asked plugin, and reports the
 * plugins it does not hold as missing (the host's IPluginInfoNetworkProxy asks the server).
 */
public class PluginInfoCenter {

    /** The stored info of the plugin in that version ("*" or empty for any), marked as used now. */
    public static PluginModel getPluginInfo(String pluginId, String version) {
        if (TextUtils.isEmpty(pluginId)) {
            return null;
        }
        PluginInfoDao dao = PluginInfoStorage.getInstance().selectInfoById(pluginId, version);
        if (dao == null) {
            return null;
        }
        dao.lastUsedTimeStamp = System.currentTimeMillis();
        return dao.pluginInfo;
    }

    /** Drops the stored plugins not asked for within the given milliseconds. */
    public static void clearUnusedCache(long validMilliSecond) {
        PluginInfoStorage.getInstance().clearUnusedExcept(validMilliSecond, new ArrayList<String>());
    }

    public static void savePluginInfo(PluginModel pluginModel) {
        if (pluginModel == null || TextUtils.isEmpty(pluginModel.getAppId())) {
            return;
        }
        long now = System.currentTimeMillis();
        PluginInfoDao dao = new PluginInfoDao();
        dao.pluginId = pluginModel.getAppId();
        dao.version = pluginModel.getVersion();
        dao.pluginInfo = pluginModel;
        dao.lastRequestTimeStamp = now;
        dao.lastUsedTimeStamp = now;
        PluginInfoStorage.getInstance().insertOrUpdateInfo(dao);
    }

    /**
     * The infos of the listed plugins ({"pluginId", "requireVersion"} items) that are stored; null
     * when none is.
     */
    public static List<PluginModel> updatePluginInfo(AppModel appModel, Bundle startParams, JSONArray plugins, JSONObject ext) {
        if (plugins == null || plugins.isEmpty()) {
            return null;
        }
        List<PluginModel> result = new ArrayList<>();
        for (int i = 0; i < plugins.size(); i++) {
            JSONObject item = plugins.getJSONObject(i);
            if (item == null) {
                continue;
            }
            PluginModel model = getPluginInfo(item.getString("pluginId"), item.getString("requireVersion"));
            if (model != null) {
                result.add(model);
            }
        }
        return result.isEmpty() ? null : result;
    }

    /** The stored info of one plugin for the host app; errInfo gets the error when there is none. */
    public static PluginModel updatePluginInfo(String hostAppId, String pluginId, String requiredVersion, App app,
                                               Object apiContext, Map<String, String> errInfo) {
        PluginModel model = getPluginInfo(pluginId, requiredVersion);
        if (model == null && errInfo != null) {
            errInfo.put("errorCode", "ERR_PLUGIN_INFO_NOT_FOUND");
            errInfo.put("errorMsg", "no info of plugin " + pluginId + " (" + requiredVersion + ") for " + hostAppId);
        }
        return model;
    }
}
