/*
 * Serves ConfigStore lookups from in-memory caches that Orange update callbacks fill. clear()
 * registers two listeners on the AB-test and sitemap key lists. Namespace updates refill
 * namespaceConfigs and are forwarded to the ConfigListeners grouped by key, while custom updates
 * refill customConfigs. Reads never query Orange directly, so they return null until the matching
 * callback has fired.
 */
package me.ele.application;

import androidx.annotation.Nullable;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.m.module.ModuleRegistration;
import me.ele.service.address.AbTestKeys;
import me.ele.service.address.ConfigStore;

/**
 * Manage orange config.
 */
@Deprecated
@Singleton
@ModuleRegistration(moduleClass = ConfigStore.class)
public class OrangeConfigManager implements ConfigStore {

    /**
     * Namespace to full key/value map; written only in mainConfigListener.
     */
    private Map<String, Map<String, String>> namespaceConfigs = new HashMap<>();
    private Map<String, String> customConfigs = new HashMap<>();
    private Map<String, List<ConfigListener>> listenersByNamespace = new HashMap<>();
    private OConfigListener mainConfigListener = new OConfigListener() {
        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
            // The cache stores the full re-read config, while listeners receive the map the
            // callback was given.
            Map<String, String> configs = OrangeConfig.getInstance().getConfigs(s);
            namespaceConfigs.put(s, configs);
            notifyListeners(s, map);
            OLog.e("OrangeConfig", "onConfigUpdate", "namespace", s, "args", map, "map", configs);
        }
    };
    private OConfigListener customConfigListener = new OConfigListener() {
        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
            // An empty string is the default when no custom config exists for the name.
            String config = OrangeConfig.getInstance().getCustomConfig(s, "");
            customConfigs.put(s, config);
            OLog.e("OrangeConfig", "onConfigUpdate", "namespace", s, "config", config);
        }
    };

    public static OrangeConfigManager getInstance() {
        return BaseApplication.getInstance(OrangeConfigManager.class);
    }

    /**
     * Despite its name, it registers listeners instead of emptying caches. If getAllKeys is empty
     * it returns before the sitemap keys are registered too.
     */
    @Override
    public void clear() {
        DeprecatedHooks.checkAll();
        String[] keys2 = AbTestKeys.getAllKeys();
        if (keys2.length == 0) {
            return;
        }
        for (int i = 0; i < keys2.length; i++) {
            // The results are discarded; the caches fill only through the listener callbacks.
            OrangeConfig.getInstance().getConfigs(keys2[i]);
        }
        OrangeConfig.getInstance().registerListener(keys2, mainConfigListener, true);
        String[] keys = AbTestKeys.getSitemapKeys();
        if (keys.length == 0) {
            return;
        }
        for (int i = 0; i < keys.length; i++) {
            OrangeConfig.getInstance().getConfigs(keys[i]);
        }
        OrangeConfig.getInstance().registerListener(keys, customConfigListener, true);
    }

    @Nullable
    @Override
    @Deprecated
    public String getConfig(String key) {
        DeprecatedHooks.checkKey(key);
        // Reads from the fixed namespace "android_ele_config" through getConfigOrDefault.
        return getConfigOrDefault("android_ele_config", key);
    }

    @Nullable
    @Override
    public String getConfigOrDefault(String namespace, String key) {
        DeprecatedHooks.checkKeyValue(namespace, key);
        Map<String, String> config = namespaceConfigs.get(namespace);
        // Returns null both when the namespace has not been updated yet and when the key is
        // absent.
        return config != null ? config.get(key) : null;
    }

    @Override
    public Map<String, String> getConfigs2(String namespace) {
        DeprecatedHooks.checkName(namespace);
        // Returns the cached map itself, or null before the first update for that namespace.
        return namespaceConfigs.get(namespace);
    }

    @Override
    public String getVariation(String name) {
        DeprecatedHooks.checkCustomConfig(name);
        // Returns null until customConfigListener has fired for this name.
        return customConfigs.get(name);
    }


    private void notifyListeners(String namespace, Map<String, String> map) {
        List<ConfigListener> configListeners = listenersByNamespace.get(namespace);
        if (CollectionUtils2.isNotEmpty(configListeners)) {
            for (ConfigListener configListener : configListeners) {
                // Null entries in a list are skipped rather than stopping the loop.
                if (configListener != null) {
                    configListener.onConfigChanged(map);
                }
            }
        }
    }

    @Override
    public void addListener(ConfigListener listener) {
        DeprecatedHooks.checkListener(listener);
        // A null listener or one whose key is empty is silently dropped. The same listener added
        // twice is stored and notified twice, and nothing removes listeners.
        if (listener != null) {
            String namespace = listener.getKey();
            if (StringUtils2.isNotEmpty(namespace)) {
                List<ConfigListener> listeners = listenersByNamespace.get(namespace);
                if (listeners == null) {
                    listeners = new ArrayList<>();
                }
                listeners.add(listener);
                // The put stores a newly created list; for an existing list it is a harmless
                // re-put.
                listenersByNamespace.put(namespace, listeners);
            }
        }
    }
}
