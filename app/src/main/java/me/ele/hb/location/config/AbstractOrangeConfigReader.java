/*
 * Resolves config values by namespace from EConfig and memoizes them per namespace. Lookup order
 * is the runtime cache, then the live EConfig value, then the persisted namespace snapshot, then
 * the caller's default. Whatever is found, null included, is cached, so later EConfig changes are
 * not seen by this instance. Typed getters bind the subclass's namespace and delegate to the base
 * reader's read methods.
 */
package me.ele.hb.location.config;

import com.ralrolia.android.econfig.EConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractOrangeConfigReader extends AbstractConfigReader {

    /**
     * Maps a namespace to its persisted snapshot, fetched at most once unless EConfig returned
     * null.
     */
    private final Map<String, Map<String, String>> persistConfigCache = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> runtimeConfigCache = new ConcurrentHashMap<>();

    private Map<String, String> getPersistConfigs(String namespace) {
        Map<String, String> configs = persistConfigCache.get(namespace);
        if (configs == null) {
            // Double-checked locking on the interned name gives one lock per distinct namespace,
            // so concurrent first calls fetch only once.
            synchronized (namespace.intern()) {
                configs = persistConfigCache.get(namespace);
                if (configs == null) {
                    configs = (Map<String, String>) EConfig.instance().getPersistConfigs(namespace);
                    // A null snapshot is not cached, so the next lookup tries EConfig again.
                    if (configs != null) {
                        persistConfigCache.put(namespace, configs);
                    }
                }
            }
        }
        return configs;
    }

    @Override
    protected final String loadValue(String namespace, String key, String defaultValue) {
        Map<String, String> valuesMap = runtimeConfigCache.get(namespace);
        if (valuesMap == null) {
            synchronized (namespace.intern()) {
                valuesMap = runtimeConfigCache.get(namespace);
                if (valuesMap == null) {
                    valuesMap = new ConcurrentHashMap<>();
                    runtimeConfigCache.put(namespace, valuesMap);
                }
            }
        }

        String value = valuesMap.get(key);
        // The placeholder marks a key already resolved to null, which skips the EConfig lookup on
        // repeat calls.
        if (NULL_PLACEHOLDER.equals(value)) {
            return null;
        } else if (value != null) {
            return value;
        }

        // A live value wins over the persisted snapshot.
        value = EConfig.instance().getConfig(namespace, key, null);
        if (value == null) {
            Map<String, String> persistMap = getPersistConfigs(namespace);
            if (persistMap != null) {
                value = persistMap.get(key);
            }
        }

        // The default is cached like any other value: loadValue(ns, "k", "5") then loadValue(ns,
        // "k", "7") with no config returns "5" both times.
        if (value == null) {
            value = defaultValue;
        }

        // ConcurrentHashMap rejects null values, hence the placeholder.
        if (value == null) {
            valuesMap.put(key, NULL_PLACEHOLDER);
        } else {
            valuesMap.put(key, value);
        }

        return value;
    }

    /**
     * Supplies the namespace used by every typed getter below.
     */
    protected abstract String getNamespace();

    protected final String getString(String key, String defaultValue) {
        return readString(getNamespace(), key, defaultValue);
    }

    protected final int getInt(String key, int defaultValue) {
        return readInt(getNamespace(), key, defaultValue);
    }

    protected final long getLong(String key, long defaultValue) {
        return readLong(getNamespace(), key, defaultValue);
    }

    protected final float getFloat(String key, float defaultValue) {
        return readFloat(getNamespace(), key, defaultValue);
    }

    protected final double getDouble(String key, double defaultValue) {
        return readDouble(getNamespace(), key, defaultValue);
    }

    protected final boolean getBoolean(String key, boolean defaultValue) {
        return readBoolean(getNamespace(), key, defaultValue);
    }

    protected final boolean getConfigBooleanFromText(String key, String valueText) {
        return readBooleanFromString(getNamespace(), key, valueText);
    }
}
