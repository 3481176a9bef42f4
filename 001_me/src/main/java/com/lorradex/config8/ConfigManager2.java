/*
 * Keeps server-pushed ad configurations. updateConfigs parses a JSONArray into AdConfig2 objects
 * held in configsByKey. A background task then writes each raw JSON string to the KeyValueStore2
 * for the config's store type and evicts related session, config and cache entries, while
 * ReportManager gets the array. getConfig serves lookups from the in-memory map, falls back to the
 * stores through getStringValue, and can merge a variant. primeRitCount holds the length of the
 * last pushed array and is persisted under "prime_rit_count"; stores are created lazily per
 * integer type, and one shared instance comes from getInstance.
 */
package com.lorradex.config8;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.thread.AppUtils2;
import com.lorradex.report.ReportManager;
import com.lorradex.storage.CacheStore;
import com.lorradex.storage.ConfigStore;
import com.lorradex.storage.SessionStore;
import com.lorradex.label.AdConfig2;
import com.lorradex.label.AdItem;
import com.lorradex.settings5.AppConfig2;
import com.lorradex.settings5.SdkSettings;
import com.lorradex.store.KeyValueStore2;
import com.lorradex.ui.ConfigMerger;
import com.lorradex.prefs.PrefsHelper;
import com.lorradex.tracker.TrackerCache;
import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责服务器下发的广告配置持久化、数量维护和查询
 */
@VersionInfo(version = {0, 1, 966, 72})
public class ConfigManager2 {
    // Change hook checked at the top of most methods: when AndroidInstantRuntime.support accepts
    // it for the method's id, the call goes to ipc$dispatch with boxed arguments and the method's
    // own body is skipped.
    private static transient IpChange $ipChange;
    // Stores cached by type and filled on demand by getStore; a ConcurrentHashMap because both
    // caller threads and the background Runnables below use it.
    public volatile Map<Integer, KeyValueStore2> storesByType = new ConcurrentHashMap<>();
    // Parsed configs keyed by AdConfig2.getKey(). storeConfigs replaces the whole map, getConfig
    // adds entries lazily, and writeValues reads it to pick each entry's store.
    public Map<String, AdConfig2> configsByKey = new ConcurrentHashMap<>();
    // -1 means not loaded yet, which makes hasPrimeRitsLeft read it from preferences;
    // setPrimeRitCount overwrites it with the length of the last non-empty array.
    public int primeRitCount = -1;

    public static volatile ConfigManager2 instance;

    // These static accessors take the instance explicitly, so the anonymous Runnables can reach
    // private members and fields through them.
    public static void flushAll(ConfigManager2 thisObj) {
        thisObj.flushStores();
    }

    public static Map getConfigs(ConfigManager2 thisObj) {
        return thisObj.configsByKey;
    }

    public static int getPrimeRitCount(ConfigManager2 thisObj) {
        return thisObj.primeRitCount;
    }

    public static KeyValueStore2 getStore(ConfigManager2 thisObj, int type) {
        return thisObj.getStore(type);
    }

    public static void evictConfig(ConfigManager2 thisObj, AdConfig2 config) {
        thisObj.clearConfigCaches(config);
    }

    private ConfigManager2() {
    }

    // Double-checked locking on the class: the volatile field makes the constructed instance
    // visible to other threads, and the second null check stops two threads that both saw null
    // from each creating one.
    public static ConfigManager2 getInstance() {
        IpChange ipChange8 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange8,"219774")) {
            return (ConfigManager2) ipChange8.ipc$dispatch("219774", new Object[0]);
        }
        if (instance == null) {
            synchronized (ConfigManager2.class) {
                if (instance == null) {
                    instance = new ConfigManager2();
                }
            }
        }
        return instance;
    }

    private KeyValueStore2 getStore(int type) {
        IpChange ipChange7 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange7,"219776")) {
            return (KeyValueStore2) ipChange7.ipc$dispatch("219776", new Object[]{this, Integer.valueOf(type)});
        }
        // On the first request for a type, the store comes from PrefsHelper and is cached; later
        // requests for that type reuse it.
        KeyValueStore2 store = this.storesByType.get(Integer.valueOf(type));
        if (store == null) {
            store = PrefsHelper.getStore(type);
            this.storesByType.put(Integer.valueOf(type), store);
        }
        return store;
    }

    private void storeConfigs(JSONArray configs, boolean addSaveTime, boolean noRitIncrement) {
        IpChange ipChange6 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange6,"219734")) {
            ipChange6.ipc$dispatch("219734", new Object[]{this, configs, Boolean.valueOf(addSaveTime), Boolean.valueOf(noRitIncrement)});
            return;
        }
        // A null or empty array changes nothing: the in-memory map, tracker entries and count keep
        // their old values.
        if (configs != null && configs.length() > 0) {
            try {
                // Both caches are emptied before parsing, so configs absent from the new array
                // drop out of memory. A JSONException ends the loop and is swallowed, leaving only
                // the entries parsed before it and skipping the write, flush and count update.
                this.configsByKey.clear();
                TrackerCache.entries.clear();
                Map<String, String> valuesByKey = new ConcurrentHashMap<>();
                for (int i = 0; i < configs.length(); i++) {
                    JSONObject configJson = configs.getJSONObject(i);
                    // save_time is stamped with the current time only when addSaveTime is false;
                    // otherwise the JSON is kept as received.
                    if (!addSaveTime) {
                        configJson.put("save_time", System.currentTimeMillis());
                    }
                    AdConfig2 config = AdConfig2.parse(configJson, false);
                    // Configs that fail to parse or have an empty key stay out of both maps but
                    // are still counted, because the count below uses configs.length(): 5 items
                    // with one unparsable give 4 map entries and a count of 5.
                    if (config != null && !TextUtils.isEmpty(config.getKey())) {
                        this.configsByKey.put(config.getKey(), config);
                        valuesByKey.put(config.getKey(), configJson.toString());
                    }
                }
                // The write happens later on a background thread and looks each key up in
                // configsByKey at that time, so it relies on the map filled just above.
                writeValues(valuesByKey, noRitIncrement);
                TrackerCache.flush();
                setPrimeRitCount(configs.length());
            } catch (JSONException ignore) {
            }
        }
    }

    public void updateConfigs(JSONArray configs, boolean addSaveTime, boolean noRitIncrement) {
        IpChange ipChange5 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange5,"219778")) {
            ipChange5.ipc$dispatch("219778", new Object[]{this, configs, Boolean.valueOf(addSaveTime), Boolean.valueOf(noRitIncrement)});
            return;
        }
        // Stores first, then reports. A non-null array is reported even when empty, since only
        // null is skipped in reportConfigs.
        storeConfigs(configs, addSaveTime, noRitIncrement);
        reportConfigs(configs);
    }

    private void setPrimeRitCount(final int count) {
        IpChange ipChange4 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange4,"219764")) {
            ipChange4.ipc$dispatch("219764", new Object[]{this, Integer.valueOf(count)});
            return;
        }
        // The field is set synchronously, so hasPrimeRitsLeft sees the new value at once, before
        // any persistence finishes.
        this.primeRitCount = count;
        if (SdkSettings.getInstance().isEnabled()) {
            AppUtils2.runInBackground(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange4 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange4,"219847")) {
                        ipChange4.ipc$dispatch("219847", new Object[]{this});
                    } else {
                        // Reads the field when the task runs rather than the captured count, so an
                        // update made before the task runs is the value stored.
                        PrefsHelper.getInstance().putInt("prime_rit_count", ConfigManager2.getPrimeRitCount(ConfigManager2.this));
                    }
                }
            });
            return;
        }
        // With SdkSettings disabled, the value is written on the calling thread.
        PrefsHelper.getInstance().putInt("prime_rit_count", this.primeRitCount);
    }

    private void reportConfigs(final JSONArray configs) {
        IpChange ipChange3 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange3,"219784")) {
            ipChange3.ipc$dispatch("219784", new Object[]{this, configs});
        } else if (configs != null) {
            AppUtils2.runInBackground(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3,"219664")) {
                        ipChange3.ipc$dispatch("219664", new Object[]{this});
                    } else {
                        ReportManager.getInstance().report(configs);
                    }
                }
            });
        }
    }

    // Returns null for an empty key, or when neither memory nor the stores hold the key. A config
    // read from storage is cached in configsByKey for later calls.
    public AdConfig2 getConfig(String key, int storeType, int variant) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2,"219787")) {
            return (AdConfig2) ipChange2.ipc$dispatch("219787", new Object[]{this, key, Integer.valueOf(storeType), Integer.valueOf(variant)});
        } else if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            AdConfig2 baseConfig = this.configsByKey.get(key);
            if (baseConfig == null) {
                baseConfig = AdConfig2.fromJson(getStringValue(storeType, key));
                if (baseConfig != null) {
                    this.configsByKey.put(key, baseConfig);
                }
            }
            // Variant 102 returns the base config unchanged. Any other variant goes through
            // ConfigMerger.merge, and a null merge result falls back to the base config.
            if (variant == 102) {
                return baseConfig;
            }
            AdConfig2 merged = ConfigMerger.merge(baseConfig, variant);
            return merged != null ? merged : baseConfig;
        }
    }

    public String getStringValue(int storeType, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"219801")) {
            return (String) ipChange.ipc$dispatch("219801", new Object[]{this, Integer.valueOf(storeType), key});
        } else if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            // Type 0 searches all known stores in order
            List<Integer> storeTypes = new ArrayList<>();
            // The search skips types 4 and 6, which flushStores does cover, and returns the first
            // non-empty string. Because the default is "", a stored empty string counts as absent
            // and the search moves to the next type.
            if (storeType == 0) {
                storeTypes.add(Integer.valueOf(1));
                storeTypes.add(Integer.valueOf(2));
                storeTypes.add(Integer.valueOf(3));
                storeTypes.add(Integer.valueOf(5));
                storeTypes.add(Integer.valueOf(7));
                storeTypes.add(Integer.valueOf(8));
                storeTypes.add(Integer.valueOf(9));
                storeTypes.add(Integer.valueOf(10));
            } else {
                storeTypes.add(Integer.valueOf(storeType));
            }
            for (Integer type : storeTypes) {
                String value = getStore(type.intValue()).getString(key, "");
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
            return null;
        }
    }

    public void clearConfigs() {
        IpChange ipChange3 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange3,"219767")) {
            ipChange3.ipc$dispatch("219767", new Object[]{this});
        } else if (this.configsByKey != null) {
            this.configsByKey.clear();
        }
    }

    public boolean hasPrimeRitsLeft() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2,"219770")) {
            return ((Boolean) ipChange2.ipc$dispatch("219770", new Object[]{this})).booleanValue();
        }
        // Loads the persisted count when it is not loaded. If nothing was saved, the default -1
        // remains and the preference is read again on the next call.
        if (this.primeRitCount == -1) {
            this.primeRitCount = PrefsHelper.getInstance().getInt("prime_rit_count", -1);
        }
        // True for zero or negative counts, including the unloaded -1; any positive count gives
        // false.
        if (this.primeRitCount <= 0) {
            return true;
        }
        return false;
    }

    private void writeValues(final Map<String, String> values, final boolean noRitIncrement) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2,"219825")) {
            ipChange2.ipc$dispatch("219825", new Object[]{this, values, Boolean.valueOf(noRitIncrement)});
        } else if (values != null && !values.isEmpty()) {
            AppUtils2.runInBackground(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2,"219695")) {
                        ipChange2.ipc$dispatch("219695", new Object[]{this});
                        return;
                    }
                    // Unless noRitIncrement is set or AppConfig2 reports a monkey test, all stores
                    // are flushed before the new values are written.
                    if (!noRitIncrement && !AppConfig2.getInstance().isMonkeyTest()) {
                        ConfigManager2.flushAll(ConfigManager2.this);
                    }
                    for (Map.Entry<String, String> entry : values.entrySet()) {
                        try {
                            String key = (String) entry.getKey();
                            String json = (String) entry.getValue();
                            // Each value's store comes from the config found in configsByKey when
                            // the task runs. A key missing from the map, an empty key or empty
                            // JSON is skipped, and an error on one entry is swallowed so the rest
                            // are still written.
                            AdConfig2 config = (AdConfig2) ConfigManager2.getConfigs(ConfigManager2.this).get(key);
                            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(json) || config == null)) {
                                ConfigManager2.getStore(ConfigManager2.this, config.getStoreType()).put(key, json);
                                // Once the JSON is stored, the config's session, config and cache
                                // entries are evicted.
                                ConfigManager2.evictConfig(ConfigManager2.this, config);
                            }
                        } catch (Throwable ignore) {
                        }
                    }
                    // Empties the map passed in by storeConfigs after every entry has been
                    // handled.
                    values.clear();
                }
            });
        }
    }

    private void flushStores() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"219731")) {
            ipChange.ipc$dispatch("219731", new Object[]{this});
            return;
        }
        // Flushes store types 1 through 10, creating any that are not cached yet.
        for (Integer type : new ArrayList<>(Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10)}))) {
            getStore(type.intValue()).flush();
        }
    }

    private void clearConfigCaches(AdConfig2 config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"219829")) {
            ipChange.ipc$dispatch("219829", new Object[]{this, config});
        } else if (config != null && config.getKey() != null) {
            // Configs using session keys have their session key and cache key removed one by one,
            // each after a contains check. Other configs have the whole session under the config
            // key removed and then cleared.
            if (config.usesSessionKeys()) {
                if (SessionStore.getInstance().contains(config.getSessionKey())) {
                    SessionStore.getInstance().remove(config.getSessionKey());
                }
                if (SessionStore.getInstance().contains(config.getCacheKey())) {
                    SessionStore.getInstance().remove(config.getCacheKey());
                }
            } else {
                SessionStore.getInstance().removeSession(config.getKey() + "");
                SessionStore.getInstance().clearSession(config.getKey() + "");
            }
            // Persistent items are removed by their own config and cache keys, each after a
            // contains check. Other items are deleted from ConfigStore and CacheStore by the
            // config key plus the item name.
            for (AdItem configItem : config.getItems()) {
                if (configItem.isPersistent()) {
                    if (ConfigStore.getInstance().contains(configItem.getConfigKey())) {
                        ConfigStore.getInstance().remove(configItem.getConfigKey());
                    }
                    if (CacheStore.getInstance().contains(configItem.getCacheKey())) {
                        CacheStore.getInstance().remove(configItem.getCacheKey());
                    }
                } else {
                    ConfigStore.getInstance().delete(config.getKey() + "", configItem.getName());
                    CacheStore.getInstance().delete(config.getKey() + "", configItem.getName());
                }
            }
        }
    }
}
