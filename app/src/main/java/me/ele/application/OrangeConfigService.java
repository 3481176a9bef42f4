/*
 * Serves Orange configuration through the ConfigProvider2 interface from two in-memory caches:
 * per-namespace key/value maps and per-namespace custom config strings. registerListeners requests
 * each namespace and then registers two Orange listeners whose callbacks refill the caches, so
 * reads return null until the first update for a namespace arrives. Regular updates are also
 * forwarded to ConfigSource objects grouped by their key. Every public read and every source
 * registration is first reported through OrangeReporter.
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
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.address.ConfigKeys;
import me.ele.service.address.ConfigProvider2;

/**
 * Orange config service
 */
@Deprecated
@Singleton
@ModuleRegistration(type = ConfigProvider2.class)
public class OrangeConfigService implements ConfigProvider2 {

    /**
     * Maps each namespace to its latest full config map; only configListener writes it.
     */
    private Map<String, Map<String, String>> namespaceConfigs;
    /**
     * Maps each namespace to its custom config string; only customConfigListener writes it.
     */
    private Map<String, String> customConfigs;
    /**
     * A source added twice stays in its list twice and is loaded twice on each update.
     */
    private Map<String, List<ConfigSource>> listenersByNamespace;

    public OrangeConfigService() {
        namespaceConfigs = new HashMap<>();
        customConfigs = new HashMap<>();
        listenersByNamespace = new HashMap<>();
    }

    public static OrangeConfigService getInstance() {
        return BaseApplication.getInstance(OrangeConfigService.class);
    }

    public void registerListeners() {
        OrangeReporter.reportRegistration();
        String[] namespaces = ConfigKeys.getAllKeys();
        // If there are no regular namespaces the method returns here, so the custom namespaces get
        // no listener either.
        if (namespaces.length == 0) return;
        for (int i = 0; i < namespaces.length; ++i) {
            OrangeConfig.getInstance().getConfigs(namespaces[i]);
        }
        OrangeConfig.getInstance().registerListener(namespaces, configListener, true);

        String[] customNamespaces = ConfigKeys.getSitemapKeys();
        if (customNamespaces.length == 0) return;
        for (int i = 0; i < customNamespaces.length; ++i) {
            OrangeConfig.getInstance().getConfigs(customNamespaces[i]);
        }
        OrangeConfig.getInstance().registerListener(customNamespaces, customConfigListener, true);
    }

    @Nullable
    @Override
    @Deprecated
    public String getConfig(String key) {
        OrangeReporter.reportConfig(key);
        // Reads from the fixed namespace android_ele_config, so one call is reported twice: once
        // here with the key, then again inside getConfig(String, String).
        return getConfig("android_ele_config", key);
    }

    @Nullable
    @Override
    public String getConfig(String nameSpace, String key) {
        OrangeReporter.reportConfigValue(nameSpace, key);
        Map<String, String> map = namespaceConfigs.get(nameSpace);
        // Returns null when no update for the namespace has been cached yet or when the key is
        // absent.
        return map != null ? map.get(key) : null;
    }

    @Override
    public Map<String, String> getConfigs(String nameSpace) {
        OrangeReporter.reportConfigs(nameSpace);
        // Returns the cached map itself, or null before the first update for that namespace.
        return namespaceConfigs.get(nameSpace);
    }

    public String getCustomConfig(String nameSpace) {
        OrangeReporter.reportCustomConfig(nameSpace);
        return customConfigs.get(nameSpace);
    }


    private OConfigListener configListener = new OConfigListener() {
        @Override
        public void onConfigUpdate(String nameSpace, Map<String, String> args) {
            // Re-reads the whole namespace from Orange so the cache holds the full current map;
            // the registered sources then receive args as delivered.
            Map<String, String> map = OrangeConfig.getInstance().getConfigs(nameSpace);
            namespaceConfigs.put(nameSpace, map);
            notifyListeners(nameSpace, args);
            OLog.e("OrangeConfig", "onConfigUpdate", "namespace", nameSpace, "args", args, "map", map);
        }
    };

    private OConfigListener customConfigListener = new OConfigListener() {
        @Override
        public void onConfigUpdate(String nameSpace, Map<String, String> args) {
            String customConfig = OrangeConfig.getInstance().getCustomConfig(nameSpace, "");
            customConfigs.put(nameSpace, customConfig);
            OLog.e("OrangeConfig", "onConfigUpdate", "namespace", nameSpace, "config", customConfig);
        }
    };

    private void notifyListeners(String namespace, Map<String, String> config) {
        List<ConfigSource> sources = listenersByNamespace.get(namespace);
        // Does nothing when no source has been registered for the namespace.
        if (CollectionUtils2.isCollectionNotEmpty(sources)) {
            for (ConfigSource configSource : sources) {
                if (configSource != null) {
                    configSource.load(config);
                }
            }
        }
    }

    public void addListener(ConfigSource configSource) {
        OrangeReporter.reportListener(configSource);
        if (configSource != null) {
            String namespace = configSource.getKey();
            // Sources with a null or empty key are dropped without notice, although the call has
            // already been reported above.
            if (StringUtils2.isNotEmpty(namespace)) {
                List<ConfigSource> configSources = listenersByNamespace.get(namespace);
                if (configSources == null) {
                    configSources = new ArrayList<>();
                }
                configSources.add(configSource);
                listenersByNamespace.put(namespace, configSources);
            }
        }
    }

    /** Registers the Orange listeners (see registerListeners). */
    @Override
    public void refresh() {
        // Each refresh registers the Orange listeners again.
        registerListeners();
    }

    /** The whole custom config of a namespace (see getCustomConfig). */
    @Override
    public String getValue(String nameSpace) {
        return getCustomConfig(nameSpace);
    }

    @Override
    public void registerSource(ConfigSource configSource) {
        addListener(configSource);
    }
}
