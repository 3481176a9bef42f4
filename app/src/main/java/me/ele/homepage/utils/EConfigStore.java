/*
 * Resolves config values by group and key, looking first in a per-group in-memory cache, then at
 * EConfig's live value, then at EConfig's persisted values for the group, then at the caller's
 * default. loadConfig drives this chain and calls getPersistConfigs only when the live value is
 * null; both build their per-group maps lazily under double-checked locks. Every result, misses
 * included, is cached, and since the maps are private and nothing here removes entries, each key
 * is resolved once per instance.
 */
package me.ele.homepage.utils;

import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * loadConfig is final, so every subclass gets this same lookup chain and only chooses its group
 * and keys.
 */
public abstract class EConfigStore extends BaseConfig {

    private static transient IpChange $ipChange;

    private final Object persistLock;
    private final Object configLock;

    private final Map<String, Map<String, String>> persistConfigs;
    private final Map<String, Map<String, String>> configCache;

    public EConfigStore() {
        persistLock = new Object();
        configLock = new Object();

        persistConfigs = new ConcurrentHashMap<>();
        configCache = new ConcurrentHashMap<>();
    }

    private Map<String, String> getPersistConfigs(String group) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46869")) {
            return (Map) change.ipc$dispatch("46869", new Object[]{this, group});
        }
        Map<String, String> configs = this.persistConfigs.get(group);
        if (configs != null) {
            return configs;
        }
        // Re-reading under the lock makes EConfig load a group's persisted values once even when
        // threads race; a null result is stored as an empty map so the group is not fetched again.
        synchronized (this.persistLock) {
            Map<String, String> configs1 = this.persistConfigs.get(group);
            if (configs1 != null) {
                return configs1;
            }
            Map<String, String> firstLoadConfigs = (Map) EConfig.instance().getPersistConfigs(group);
            if (firstLoadConfigs == null) {
                firstLoadConfigs = new ConcurrentHashMap<>();
            }
            this.persistConfigs.put(group, firstLoadConfigs);
            return firstLoadConfigs;
        }
    }

    @Override
    protected final String loadConfig(String group, String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46893")) {
            return (String) change.ipc$dispatch("46893", new Object[]{this, group, key, defaultValue});
        }
        Map<String, String> keyConfigs = this.configCache.get(group);
        if (keyConfigs == null) {
            // Checked again inside the lock so two racing threads cannot each install a map, which
            // would lose keys written into the one that gets replaced.
            synchronized (this.configLock) {
                keyConfigs = this.configCache.get(group);
                if (keyConfigs == null) {
                    keyConfigs = new ConcurrentHashMap<>();
                    this.configCache.put(group, keyConfigs);
                }
            }
        }
        String value = keyConfigs.get(key);
        // A cached miss returns null even when this caller passes a non-null default.
        if (NULL_PLACEHOLDER.equals(value)) {
            return null;
        }
        // Since ConcurrentHashMap holds no null values, value is null here only if another thread
        // stored the key after the get above; the caller's default is then returned.
        if (keyConfigs.containsKey(key)) {
            return value == null ? defaultValue : value;
        }
        String value2 = EConfig.instance().getConfig(group, key, null);
        if (value2 == null) {
            Map<String, String> persistMap = getPersistConfigs(group);
            if (persistMap != null) {
                value2 = persistMap.get(key);
            }
        }
        // The first caller's default is what gets cached: if a missing key is first read with
        // default "1", a later read with default "0" still gets "1".
        if (value2 == null) {
            value2 = defaultValue;
        }
        // A missing value is cached as a placeholder, since the map cannot hold null
        if (value2 == null) {
            keyConfigs.put(key, NULL_PLACEHOLDER);
        } else {
            keyConfigs.put(key, value2);
        }
        return value2;
    }
}
