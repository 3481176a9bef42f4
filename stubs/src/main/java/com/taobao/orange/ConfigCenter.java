/*
 * Stand-in for the remote configuration SDK's ConfigCenter: a view of what OrangeConfig has loaded.
 */
package com.taobao.orange;

import android.app.Application;

import com.taobao.orange.cache.ConfigCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;

public class ConfigCenter {

    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private final ConfigCache configCache = new ConfigCache();
    private volatile boolean v2InitFinished;
    private volatile boolean v2UpdateFailed;
    private volatile String v2FailedIndexMd5;
    private volatile long v2HeaderTime;

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    /** Sets the SDK's globals before init and reads the configuration file. */
    public void preInitV2(Application application, String appKey, String appVersion, int env) {
        GlobalOrange.context = application;
        GlobalOrange.appKey = appKey;
        GlobalOrange.appVersion = appVersion;
        GlobalOrange.env = OConstant.ENV.valueOf(env);
        OrangeConfig.getInstance().forceCheckUpdate();
    }

    /** The foreground's deferred load: the configuration file is read again. */
    public void delayLoadConfigForeground() {
        OThreadFactory.execute(() -> OrangeConfig.getInstance().forceCheckUpdate());
    }

    /** Tells the namespace's listeners that the program's v2 cache has updated it. */
    public void notifyV2ListenersUpdate(String namespace, Set<String> keys) {
        OrangeConfig.getInstance().notifyListeners(namespace);
    }

    public void updateOrangeV2Header() {
        v2HeaderTime = System.currentTimeMillis();
    }

    public void resetV2Update4Success() {
        v2UpdateFailed = false;
        v2FailedIndexMd5 = null;
    }

    public void resetV2Update4Fail(String indexMd5) {
        v2UpdateFailed = true;
        v2FailedIndexMd5 = indexMd5;
    }

    public void doInitFinishV2() {
        v2InitFinished = true;
    }

    public boolean isV2InitFinished() {
        return v2InitFinished;
    }

    public ConfigCache getConfigCache() {
        return configCache;
    }

    public String getConfig(String namespace, String key) {
        return OrangeConfig.getInstance().getConfig(namespace, key, null);
    }

    /** The loaded version and every loaded namespace with its keys and values. */
    public JSONObject getIndexAndConfigs() {
        JSONObject result = new JSONObject();
        try {
            JSONObject configs = new JSONObject();
            for (String namespace : OrangeConfig.getInstance().getLoadedNamespaces()) {
                Map<String, String> values = OrangeConfig.getInstance().getLoadedConfigs(namespace);
                configs.put(namespace, values != null ? new JSONObject(values)
                        : OrangeConfig.getInstance().getCustomConfig(namespace, null));
            }
            result.put("version", String.valueOf(OrangeConfig.getInstance().getVersion()));
            result.put("appVersion", GlobalOrange.appVersion);
            result.put("configs", configs);
        } catch (JSONException e) {
            // names and values are plain strings: cannot happen
        }
        return result;
    }
}
