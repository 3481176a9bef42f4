/*
 * Serves configuration lookups from a static in-memory map of sections, seeded at construction
 * from values persisted with Hawk. When EConfig reports an update for the performance section, the
 * new values are written both to Hawk and to the in-memory map. That way the next launch starts
 * from the last received values. Lookups read only the in-memory map.
 */
package me.ele.android.emagex.adapter;

import android.text.TextUtils;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.orhanobut.hawk.Hawk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.loader.ConfigProvider2;
import me.ele.android.lmagex.utils.MagexLogger;

public class ABConfigAdapter implements ConfigProvider2 {
    private static final String TAG = "ABConfigAdapter";

    private static final String WARLOCK_LMAGEX_PERFORMANCE_NAME = "LMageX_Performance";

    /**
     * Static, so every instance shares the same sections. Each constructor call replaces the
     * performance section with a freshly seeded map.
     */
    private static Map<String, Map<String, String>> configCache = new ConcurrentHashMap<>();

    public ABConfigAdapter() {
        initConfigs();

        String[] array = {
                WARLOCK_LMAGEX_PERFORMANCE_NAME
        };
        EConfig.instance().registerListener(array, new EConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                if (TextUtils.equals(s, WARLOCK_LMAGEX_PERFORMANCE_NAME)) {
                    refreshConfigs();
                }
            }
        }, true);
        EConfig.instance().getConfigs(WARLOCK_LMAGEX_PERFORMANCE_NAME);
    }

    /**
     * Each Hawk key is the section name plus "_" plus the key, for example
     * "LMageX_Performance_postUI". The fallback is "0" when nothing is stored yet.
     */
    private void initConfigs() {
        Map<String, String> configs = new ConcurrentHashMap<>();

        configCache.put(WARLOCK_LMAGEX_PERFORMANCE_NAME, configs);

        configs.put("reversePreRender", Hawk.get(WARLOCK_LMAGEX_PERFORMANCE_NAME + "_reversePreRender", "0"));
        configs.put("postUI", Hawk.get(WARLOCK_LMAGEX_PERFORMANCE_NAME + "_postUI", "0"));
        configs.put("preloadTemplate", Hawk.get(WARLOCK_LMAGEX_PERFORMANCE_NAME + "_preloadTemplate", "0"));

        MagexLogger.logInfo(TAG, "【ABConfigAdapter】performance config inited, " + configCache.toString());
    }

    /**
     * A null or empty update resets the three known keys to "0". Otherwise each received key is
     * copied, and keys absent from the update keep their previous values.
     */
    private void refreshConfigs() {
        Map<String, String> configs = configCache.get(WARLOCK_LMAGEX_PERFORMANCE_NAME);

        Map<String, String> map = EConfig.instance().getConfigs(WARLOCK_LMAGEX_PERFORMANCE_NAME);
        if (map == null || map.isEmpty()) {
            putConfig(WARLOCK_LMAGEX_PERFORMANCE_NAME, "reversePreRender", "0");
            putConfig(WARLOCK_LMAGEX_PERFORMANCE_NAME, "postUI", "0");
            putConfig(WARLOCK_LMAGEX_PERFORMANCE_NAME, "preloadTemplate", "0");
        } else {
            for (String key : map.keySet()) {
                putConfig(WARLOCK_LMAGEX_PERFORMANCE_NAME, key, map.get(key));
            }
        }
        // configs is the same map that putConfig writes into, so this log shows the values after
        // the update.
        MagexLogger.logInfo(TAG, "【ABConfigAdapter】performance config updated, " + configs.toString());
    }

    /**
     * Persists before caching, so the value survives restarts even if the section has no cache
     * map.
     */
    private void putConfig(String section, String key, String value) {
        Hawk.put(section + "_" + key, value);
        Map<String, String> cache = configCache.get(section);
        if (cache != null) {
            cache.put(key, value);
        }
    }

    @Override
    public String lookup(String s, String key) {
        return lookupWithDefault(s, key, null);
    }

    /**
     * An unknown section, or a missing or empty value, yields defaultValue. For example, postUI
     * returns "0" after a fresh install.
     */
    @Override
    public String lookupWithDefault(String configList, String configKey, String defaultValue) {
        EConfig.instance().getConfig(configList, configKey, defaultValue);
        Map<String, String> localCache = configCache.get(configList);
        if (localCache == null) {
            return defaultValue;
        }
        String localConfig = localCache.get(configKey);
        return TextUtils.isEmpty(localConfig) ? defaultValue : localConfig;
    }

    @Override
    public Map<String, String> getSection(String s) {
        EConfig.instance().getConfigs(s);
        return configCache.get(s);
    }
}
