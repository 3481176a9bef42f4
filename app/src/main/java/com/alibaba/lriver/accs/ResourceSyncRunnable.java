/*
 * Handles one push message on a worker thread: parses it as JSON, drops it when its msgId was seen
 * before, and for syncType APP_EXPIRE resets the stored request and last-used timestamps of an app
 * or plugin to zero. Expiring a plugin also resets every stored app whose app info lists that
 * plugin.
 */
package com.alibaba.lriver.accs;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;
import com.alibaba.triver.appinfo.storage.PluginInfoDao;
import com.alibaba.triver.appinfo.storage.PluginInfoStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ResourceSyncRunnable implements Runnable {

    public static final String EXPIRE_SYNC_TYPE_APP = "app";

    public static final String EXPIRE_SYNC_TYPE_PLUGIN = "plugin";

    private static final String TAG = "AccsSync";

    // msgIds already handled, used to drop duplicate messages
    public static final List<String> sMessages = Collections.synchronizedList(
        new ArrayList<String>());

    /**
     * Raw JSON text from the push channel; it is parsed only when run executes.
     */
    private String syncMessage;

    public ResourceSyncRunnable(String syncMessage) {
        this.syncMessage = syncMessage;
    }

    @Override
    public void run() {
        try {
            JSONObject msgObject = JSON.parseObject(syncMessage);
            String msgId = msgObject.getString("msgId");
            // Messages without a msgId skip deduplication and are handled every time they arrive.
            if (!TextUtils.isEmpty(msgId)) {
                if (sMessages.contains(msgId)) {
                    RVLogger.w(TAG, "has handle msgId\uff1a" + msgId);
                    return;
                } else {
                    // The id is recorded before handling, so a message that fails later is still
                    // treated as handled if it arrives again.
                    sMessages.add(msgId);
                }
            }
            String syncType = msgObject.getString("syncType");
            // Other sync types are ignored, though their msgId stays recorded.
            if ("APP_EXPIRE".equals(syncType)) {
                JSONObject expireInfo = msgObject.getJSONObject("expireInfo");
                handleAppExpire(expireInfo);
            }
        } catch (Throwable e) {
            // A missing expireInfo makes handleAppExpire fail on null; that, like any parse error,
            // is caught and logged here.
            RVLogger.w(TAG, "ResourceSyncRunnable error:", e);
        }
    }

    private void handleAppExpire(JSONObject object) {
        String appId = object.getString("appId");
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // appType must be exactly "app" or "plugin"; any other value does nothing.
        String appType = object.getString("appType");
        if (EXPIRE_SYNC_TYPE_APP.equals(appType)) {
            expireApp(appId);
        }
        if (EXPIRE_SYNC_TYPE_PLUGIN.equals(appType)) {
            expirePlugin(appId);
            RVLogger.d(TAG, "expirePlugin:" + appId);
        }
    }

    private void expireApp(String appId) {
        final AppInfoStorage instance = AppInfoStorage.getInstance();
        // An unknown app gives null, and expireAppInner then leaves storage untouched.
        AppInfoDao appInfo = instance.selectInfoById(appId, "*");
        expireAppInner(appInfo);
    }

    private void expireAppInner(AppInfoDao appInfo) {
        if (appInfo != null) {
            // Only the two timestamps change; the record is written back with the rest of its data
            // as it was.
            appInfo.lastRequestTimeStamp = 0L;
            appInfo.lastUsedTimeStamp = 0L;
            AppInfoStorage.getInstance().insertOrUpdateInfo(appInfo);
            RVLogger.d(TAG, "expireApp:" + appInfo.appId);
        }
    }

    private void expirePlugin(String pluginId) {
        final PluginModel pluginInfo = PluginInfoCenter.getPluginInfo(pluginId, "*");

        // The plugin's own record is rewritten only when its id and version are both non-empty.
        if (pluginInfo != null && !TextUtils.isEmpty(pluginInfo.getAppId())
            && !TextUtils.isEmpty(pluginInfo.getVersion())) {
            PluginInfoDao dao = new PluginInfoDao();
            dao.pluginInfo = pluginInfo;
            dao.lastRequestTimeStamp = 0L;
            dao.pluginId = pluginInfo.getAppId();
            dao.lastUsedTimeStamp = 0L;
            dao.version = pluginInfo.getDeveloperVersion();
            PluginInfoStorage.getInstance().insertOrUpdateInfo(dao);
        }

        // Runs even when the plugin record was not found, so apps listing pluginId are reset in
        // either case.
        Map<String, AppInfoDao> all = AppInfoStorage.getInstance().selectAll();

        if (all != null && !all.isEmpty()) {
            for (AppInfoDao appInfoDao : all.values()) {
                if (appInfoDao != null && appInfoDao.appInfo != null && appInfoDao.appInfo.getAppInfoModel() != null) {

                    List<PluginModel> plugins = appInfoDao.appInfo.getAppInfoModel().getPlugins();
                    if (plugins != null && !plugins.isEmpty()) {
                        for (PluginModel plugin : plugins) {
                            // break stops at the first match, so each app is written at most once
                            // per message.
                            if (plugin != null && pluginId.equals(plugin.getAppId())) {
                                expireAppInner(appInfoDao);
                                break;
                            }
                        }
                    }
                }
            }
        }

    }

}
