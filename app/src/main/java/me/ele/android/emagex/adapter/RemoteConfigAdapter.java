/*
 * Keeps a static in-memory cache of LMagex config values, backed by Hawk storage and refreshed
 * from EConfig. clearConfig seeds the cache with the last persisted value of eight known keys,
 * registers a listener for the "lmagex" and "lmagex_prepush_config" groups, and requests both
 * groups. An update of the first group reloads the eight keys through setConfig, which writes both
 * Hawk and the cache. An update of the second group starts a pull of all pre-push data. getConfig4
 * answers from the cache, while the group lookups query OrangeConfig or EConfig directly.
 */
package me.ele.android.emagex.adapter;

import android.text.TextUtils;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.loader.ConfigStore;
import me.ele.android.lmagex.repository.impl.tasks.PrePushPullTask;
import me.ele.android.lmagex.utils.MagexLogger;

/**
 * @description remote config
 */
public class RemoteConfigAdapter implements ConfigStore {
    private static transient IpChange $ipChange;
    public static final String CONFIG_NAME = "lmagex";
    public static final String PREPUSH_CONFIG_NAME = "lmagex_prepush_config";
    public static final String OPEN_GZIP_KEY = "openGzip";
    public static final String USE_LTRACKER_SCENES_KEY = "useLTrackerScenes";

    private static final String TAG = "RemoteConfigAdapter";
    /**
     * Shared by all instances and by the static isApfAnswersEnabled; written by clearConfig and
     * setConfig, and read by getConfig4. Keys never stored in it read as null.
     */
    private static Map<String, String> configCache = new HashMap<>();

    @Override
    public void clearConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64678")) {
            change.ipc$dispatch("64678", new Object[]{this});
            return;
        }
        // 为以下config添加兜底值
        configCache.put("report_apfAnswers", Hawk.get("report_apfAnswers", "0"));
        configCache.put("binary_preset", Hawk.get("binary_preset", "0"));
        configCache.put("scene_config", Hawk.get("scene_config", null));
        configCache.put("homepage_performance_10_12", Hawk.get("homepage_performance_10_12", "0"));
        configCache.put("preRenderFilterList", Hawk.get("preRenderFilterList", ""));
        configCache.put(OPEN_GZIP_KEY, Hawk.get(OPEN_GZIP_KEY, "0"));
        configCache.put("parentViewStopScroll", Hawk.get("parentViewStopScroll", "0"));
        configCache.put("useLTrackerScenes", Hawk.get(USE_LTRACKER_SCENES_KEY, "[]"));

        MagexLogger.logInfo(TAG, "【RemoteConfigAdapter】config inited, " + configCache.toString());

        // add config listener
        final String[] groupName = new String[]{CONFIG_NAME, PREPUSH_CONFIG_NAME};
        // The listener dispatches on the group name; a name matching neither registered group does
        // nothing.
        EConfig.instance().registerListener(groupName, new EConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String groupName, Map<String, String> config) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64755")) {
                    change.ipc$dispatch("64755", new Object[]{this, groupName, config});
                    return;
                }
                if (TextUtils.equals(groupName, CONFIG_NAME)) {
                    // Reloading goes through setConfig, so Hawk is overwritten too and the next
                    // clearConfig seeds from these values.
                    reloadConfigs();
                    MagexLogger.logInfo(TAG, "【RemoteConfigAdapter】config updated " + configCache.toString());
                } else if (TextUtils.equals(groupName, PREPUSH_CONFIG_NAME)) {
                    // Pre-push updates leave the cache unchanged.
                    new PrePushPullTask(PREPUSH_CONFIG_NAME).pullAll();
                }
            }
        }, true);

        // 获取下配置
        EConfig.instance().getConfigs(CONFIG_NAME);
        EConfig.instance().getConfigs(PREPUSH_CONFIG_NAME);
    }

    private void reloadConfigs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64687")) {
            change.ipc$dispatch("64687", new Object[]{this});
            return;
        }
        // Each key is read with the same default as its Hawk read in clearConfig.
        String binaryPreset = EConfig.instance().getConfig(CONFIG_NAME, "binary_preset", "0");
        String scene = EConfig.instance().getConfig(CONFIG_NAME, "scene_config", null);
        String isReport = EConfig.instance().getConfig(CONFIG_NAME, "report_apfAnswers", "0");
        String preLoadMap = EConfig.instance().getConfig(CONFIG_NAME, "homepage_performance_10_12", "0");
        String preRenderFilterList = EConfig.instance().getConfig(CONFIG_NAME, "preRenderFilterList", "");
        String openGzip = EConfig.instance().getConfig(CONFIG_NAME, OPEN_GZIP_KEY, "0");
        String parentViewStopScroll = EConfig.instance().getConfig(CONFIG_NAME, "parentViewStopScroll", "0");
        String useLTrackerScenes = EConfig.instance().getConfig(CONFIG_NAME, USE_LTRACKER_SCENES_KEY, "[]");
        EConfig.instance().getConfigs("LMagex_SceneConfig");
        // All eight values are read before any is stored; each store persists to Hawk as well as
        // updating the cache.
        setConfig("binary_preset", binaryPreset);
        setConfig("scene_config", scene);
        setConfig("report_apfAnswers", isReport);
        setConfig("homepage_performance_10_12", preLoadMap);
        setConfig("preRenderFilterList", preRenderFilterList);
        setConfig(OPEN_GZIP_KEY, openGzip);
        setConfig("parentViewStopScroll", parentViewStopScroll);
        setConfig(USE_LTRACKER_SCENES_KEY, useLTrackerScenes);
        MagexLogger.logInfo(TAG, "【RemoteConfigAdapter】config updated, " + configCache.toString());
    }

    /**
     * @param key Config Key
     * @return 缓存的config值
     */
    @Override
    public String getConfig4(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64661")) {
            return (String) change.ipc$dispatch("64661", new Object[]{this, key});
        }
        EConfig.instance().getConfig(CONFIG_NAME, key, "");
        // Only the cache answers, so a key never seeded by clearConfig or setConfig returns null.
        return configCache.get(key);

    }

    @Override
    public void setConfig(String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64682")) {
            change.ipc$dispatch("64682", new Object[]{this, key, value});
            return;
        }
        // Writing Hawk first persists the value for the next clearConfig seed; the cache then
        // reflects it at once.
        Hawk.put(key, value);
        configCache.put(key, value);
    }

    @Override
    public Map<String, String> getConfigGroup(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64665")) {
            return (Map) change.ipc$dispatch("64665", new Object[]{this, name});
        }
        // This lookup uses OrangeConfig, unlike getScopedConfig, which uses EConfig.
        return OrangeConfig.getInstance().getConfigs(name);
    }

    @Override
    public Map<String, String> getScopedConfig(String configName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64674")) {
            return (Map) change.ipc$dispatch("64674", new Object[]{this, configName});
        }
        return EConfig.instance().getConfigs(configName);
    }

    // 总开关.默认true.
    public static boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64655")) {
            return (Boolean) change.ipc$dispatch("64655", new Object[0]);
        }
        return true;
    }

    /** Whether LMagex reports go to APFAnswers: the "report_apfAnswers" config is "1" (off by default). */
    public static boolean isApfAnswersEnabled() {
        // Any cached value other than exactly "1", including null before clearConfig runs, counts
        // as off.
        return "1".equals(configCache.get("report_apfAnswers"));
    }
}
