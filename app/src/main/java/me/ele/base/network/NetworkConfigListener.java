/*
 * Reads the "android_network" namespace from EConfig, keeps it in a static in-memory map and
 * mirrors it as a JSON string in the default SharedPreferences, so the last known values are still
 * there when EConfig returns nothing. onConfigUpdate and the typed getters go through loadConfigs,
 * which refreshes that static cache. The getters then parse single entries as booleans, numbers,
 * JSON arrays or JSON objects, and fall back to the caller's default when a value is absent or
 * fails to parse. The timeout, named and quality maps are parsed once into their own static fields
 * and reused after that. Most methods first ask AndroidInstantRuntime whether their id is
 * supported and, if so, hand the call to $ipChange.
 */
package me.ele.base.network;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DeviceLevel;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("all")
public class NetworkConfigListener implements EConfigListener {
    /**
     * When the runtime reports support for a method's id, that method's work is handed to this
     * object, with the receiver (for instance methods) and the arguments packed into an Object
     * array.
     */
    private static transient IpChange $ipChange;

    public static final String NETWORK_CONFIG_NAMESPACE = "android_network";
    public static final String CONFIGS_PREF_KEY = "eleme_android_network_configs";

    private static final String LOG_TAG = "EConfigNetworkListener";

    /**
     * These four maps are built lazily by the parse methods below and are never cleared in this
     * class, so each reflects the config present when it was first parsed.
     */
    private static Map<String, String> connectTimeoutMap;
    private static Map<String, String> readTimeoutMap;
    private static Map<String, String> namedConfigMap;
    private static Map<String, String> qualityConfigMap;
    /**
     * Last known network config. It starts empty and is only ever replaced by a non-null map, so
     * callers can dereference it without a null check.
     */
    private static Map<String, String> configCache = new HashMap<>();

    /**
     * Only updates in the network namespace trigger a reload, and the returned map is discarded.
     * Updates for other namespaces are ignored.
     */
    @Override
    public void onConfigUpdate(String namespace, Map<String, String> configs) {
        if (AndroidInstantRuntime.support($ipChange, "106664")) {
            $ipChange.ipc$dispatch("106664", new Object[]{this, namespace, configs});
        } else if (NETWORK_CONFIG_NAMESPACE.equals(namespace)) {
            // Refreshes the cached configs.
            loadConfigs().isEmpty();
        }
    }

    /**
     * Prefers the live EConfig map and falls back to the persisted copy, then adopts the result as
     * configCache and returns configCache itself. The getters below reach it through
     * getConfigsSafely.
     */
    public static Map<String, String> loadConfigs() {
        if (AndroidInstantRuntime.support($ipChange, "106647")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("106647", new Object[0]);
        }
        Map<String, String> configs = EConfig.instance().getConfigs(NETWORK_CONFIG_NAMESPACE);
        // EConfig gave no map for the namespace, so the copy stored in preferences is used
        // instead.
        if (configs == null) {
            configs = loadCachedConfigs();
        }
        // Only a map that differs from the cache is adopted and persisted, so preferences are not
        // rewritten on every getter call. An equal map falls through to the else branch and is
        // only logged.
        if (configs != null && !configCache.equals(configs)) {
            configCache = configs;
            try {
                // Each entry is written as a JSON string member, so loadCachedConfigs can read it
                // back with the same key and value types.
                JSONObject configJson = new JSONObject();
                for (Map.Entry<String, String> entry : configs.entrySet()) {
                    configJson.put(entry.getKey(), entry.getValue());
                }
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.get());
                // apply() writes asynchronously. The in-memory cache was already swapped above, so
                // a failure here only loses the persisted copy.
                sp.edit().putString(CONFIGS_PREF_KEY, configJson.toString()).apply();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            NetworkLog.warn(LOG_TAG, configCache.toString());
        } else {
            try {
                if (configCache != null && !configCache.isEmpty()) {
                    NetworkLog.warn(LOG_TAG, configCache.toString());
                } else {
                    NetworkLog.warn(LOG_TAG, "EConfigNetworkListeneris empty.");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return configCache;
    }

    /**
     * Fills configCache from preferences only while it is empty, so an already populated cache
     * wins over the stored copy. Non-string JSON values are skipped; for example, {"a":"1","b":2}
     * yields only a=1.
     */
    private static Map<String, String> loadCachedConfigs() {
        if (AndroidInstantRuntime.support($ipChange, "106467")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("106467", new Object[0]);
        }
        if (configCache.isEmpty()) {
            try {
                final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.get());
                // With nothing stored, the empty default fails isNotBlank and parsing is skipped.
                String jsonStr = sp.getString(CONFIGS_PREF_KEY, "");
                if (StringUtils2.isNotBlank(jsonStr)) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Object value = jsonObject.get(key);
                        if (value instanceof String) {
                            configCache.put(key, (String) value);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return configCache;
    }

    public static boolean isNetworkLogEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "106427")) {
            return (boolean) $ipChange.ipc$dispatch("106427", new Object[0]);
        }
        // A missing key gives null, and parseBoolean(null) is false, so logging stays off unless
        // the value is "true" in some letter case.
        Map<String, String> configsMap = loadConfigs();
        String networkLogEnabledStr = configsMap.get("enable_network_log");
        return Boolean.parseBoolean(networkLogEnabledStr);
    }

    /**
     * Builds a new set on each call. The config value is split on semicolons, so "a.com;b.com"
     * gives {a.com, b.com}, and "a;;b" also adds an empty string. Entries from ApiWhitelist are
     * then merged in, and an error while reading the config leaves only those entries.
     */
    public static Set<String> getHeaderLocationWhitelist() {
        if (AndroidInstantRuntime.support($ipChange, "106448")) {
            return (Set<String>) $ipChange.ipc$dispatch("106448", new Object[0]);
        }
        Set<String> whitelistSet = new HashSet<>();
        try {
            Map<String, String> configMap = loadConfigs();
            String whitelist = configMap.get("mtop_header_location_whitelist");
            if (StringUtils2.isNotBlank(whitelist)) {
                Collections.addAll(whitelistSet, whitelist.split(";"));
            }
        } catch (Throwable err) {
            // Ignore
        }
        Set<String> groovyList = ApiWhitelist.getWhitelist();
        if (!groovyList.isEmpty()) {
            whitelistSet.addAll(groovyList);
        }
        return whitelistSet;
    }

    /**
     * Returns the memoized map once it exists. Only the first call parses
     * connect_timeout_list_config, and later config updates do not change the result.
     */
    public static Map<String, String> getConnectTimeoutMap() {
        if (AndroidInstantRuntime.support($ipChange, "106434")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("106434", new Object[0]);
        }
        if (connectTimeoutMap != null) {
            return connectTimeoutMap;
        }
        return parseConnectTimeoutList();
    }

    public static Map<String, String> getReadTimeoutMap() {
        if (AndroidInstantRuntime.support($ipChange, "106479")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("106479", new Object[0]);
        }
        if (readTimeoutMap != null) {
            return readTimeoutMap;
        }
        return parseReadTimeoutList();
    }

    /**
     * Expects a JSON object whose values are strings; for example, {"/order":"5000"} adds
     * /order→5000, and entries with a blank key or value are dropped. A non-string value makes the
     * cast throw, which is swallowed and ends parsing with only the entries read so far. Invalid
     * JSON leaves the map empty but non-null, so that empty map is still memoized.
     */
    private static Map<String, String> parseConnectTimeoutList() {
        if (AndroidInstantRuntime.support($ipChange, "106442")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("106442", new Object[0]);
        }
        if (connectTimeoutMap == null) {
            connectTimeoutMap = new HashMap<>();
        }
        try {
            String timeoutListConfig = getStringConfig("connect_timeout_list_config", "");
            if (StringUtils2.isNotBlank(timeoutListConfig)) {
                JSONObject jsonObject = new JSONObject(timeoutListConfig);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String timeout = (String) jsonObject.get(key);
                    if (StringUtils2.isNotBlank(key) && StringUtils2.isNotBlank(timeout)) {
                        connectTimeoutMap.put(key, timeout);
                    }
                }
            }
        } catch (Throwable e) {
            // Ignore
        }
        return connectTimeoutMap;
    }

    /**
     * Follows the same rules as parseConnectTimeoutList, but reads read_timeout_list_config into
     * readTimeoutMap.
     */
    private static Map<String, String> parseReadTimeoutList() {
        if (AndroidInstantRuntime.support($ipChange, "106519")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("106519", new Object[0]);
        }
        if (readTimeoutMap == null) {
            readTimeoutMap = new HashMap<>();
        }
        try {
            String timeoutListConfig = getStringConfig("read_timeout_list_config", "");
            if (StringUtils2.isNotBlank(timeoutListConfig)) {
                JSONObject jsonObject = new JSONObject(timeoutListConfig);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String timeout = (String) jsonObject.get(key);
                    if (StringUtils2.isNotBlank(key) && StringUtils2.isNotBlank(timeout)) {
                        readTimeoutMap.put(key, timeout);
                    }
                }
            }
        } catch (Throwable e) {
            // Ignore
        }
        return readTimeoutMap;
    }

    public static Set<String> getStringSet(String key) {
        return getStringSetConfig(key);
    }

    public static Integer getInteger(String key, int defaultValue) {
        return getIntegerConfig(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanConfig(key, defaultValue);
    }

    /**
     * Parses the value as a JSON array and keeps only the string items, so ["a",1,"b"] gives {a,
     * b}. A missing, blank or unparsable value gives an empty set, and parse errors are logged.
     */
    public static Set<String> getStringSetConfig(String key) {
        if (AndroidInstantRuntime.support($ipChange, "106587")) {
            return (Set<String>) $ipChange.ipc$dispatch("106587", new Object[]{key});
        }
        Set<String> results = new HashSet<>();
        try {
            JSONArray jsonArray;
            String configStr = getStringConfig(key, "");
            if (StringUtils2.isNotBlank(configStr)) {
                jsonArray = new JSONArray(configStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object item = jsonArray.get(i);
                    if (item instanceof String) {
                        results.add((String) item);
                    }
                }
            }
        } catch (Throwable e) {
            NetworkLog.warn(LOG_TAG, e.toString());
        }
        return results;
    }

    /**
     * Shields the getters from exceptions in loadConfigs by returning an empty map instead, so
     * lookups simply miss and the defaults apply.
     */
    private static Map<String, String> getConfigsSafely() {
        if (AndroidInstantRuntime.support($ipChange, "106673")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("106673", new Object[0]);
        }
        Map<String, String> configs = null;
        try {
            configs = loadConfigs();
        } catch (Throwable e) {
            NetworkLog.warn(LOG_TAG, e.getMessage());
        }
        if (configs == null) {
            configs = new HashMap<>();
        }
        return configs;
    }

    /**
     * Presence is checked with containsKey, so the default is used only when the key is absent.
     */
    public static String getStringConfig(String key, @NonNull String defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "106596")) {
            return (String) $ipChange.ipc$dispatch("106596", new Object[]{key, defaultValue});
        }
        String result = defaultValue;
        try {
            Map<String, String> map = getConfigsSafely();
            if (map.containsKey(key)) {
                result = map.get(key);
            }
        } catch (Throwable e) {
            NetworkLog.warn(LOG_TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Any present value other than "true" (ignoring case) gives false rather than the default, so
     * "yes" gives false and "TRUE" gives true.
     */
    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "106605")) {
            return (boolean) $ipChange.ipc$dispatch("106605", new Object[]{key, defaultValue});
        }
        boolean result = defaultValue;
        try {
            Map<String, String> map = getConfigsSafely();
            if (map.containsKey(key)) {
                String valueStr = map.get(key);
                result = Boolean.parseBoolean(valueStr);
            }
        } catch (Throwable e) {
            NetworkLog.warn(LOG_TAG, e.getMessage());
        }
        return result;
    }

    /**
     * A present but blank value keeps the default. An unparsable value such as "12.5" throws
     * NumberFormatException, which is logged and also leaves the default.
     */
    public static Long getLongConfig(String key, Long defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "106614")) {
            return (Long) $ipChange.ipc$dispatch("106614", new Object[]{key, defaultValue});
        }
        Long result = defaultValue;
        try {
            String valueStr;
            Map<String, String> map = getConfigsSafely();
            if (map.containsKey(key)) {
                valueStr = map.get(key);
                if (StringUtils2.isNotBlank(valueStr)) {
                    result = Long.parseLong(valueStr);
                }
            }
        } catch (Throwable e) {
            NetworkLog.warn(LOG_TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Uses the same fallback rules as getLongConfig, so "0.75" gives 0.75 and "abc" gives the
     * default.
     */
    public static Double getDoubleConfig(String key, Double defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "106622")) {
            return (Double) $ipChange.ipc$dispatch("106622", new Object[]{key, defaultValue});
        }
        Double result = defaultValue;
        try {
            Map<String, String> map = getConfigsSafely();
            if (map.containsKey(key)) {
                String valueStr = map.get(key);
                if (StringUtils2.isNotBlank(valueStr)) {
                    result = Double.parseDouble(valueStr);
                }
            }
        } catch (Throwable e) {
            NetworkLog.warn(LOG_TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Uses the same rules as getLongConfig. A value outside the int range, such as "3000000000",
     * fails to parse and returns the default.
     */
    public static Integer getIntegerConfig(String key, Integer defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "106636")) {
            return (Integer) $ipChange.ipc$dispatch("106636", new Object[]{key, defaultValue});
        }
        Integer result = defaultValue;
        try {
            Map<String, String> map = getConfigsSafely();
            if (map.containsKey(key)) {
                String valueStr = map.get(key);
                if (StringUtils2.isNotBlank(valueStr)) {
                    result = Integer.parseInt(valueStr);
                }
            }
        } catch (Throwable e) {
            NetworkLog.warn(LOG_TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Changes only the in-memory cache and nothing in preferences. The next loadConfigs call that
     * finds a different map replaces the cache, and the entry with it.
     */
    public static void putConfig(String key, String value) {
        if (AndroidInstantRuntime.support($ipChange, "106678")) {
            $ipChange.ipc$dispatch("106678", new Object[]{key, value});
        } else
            configCache.put(key, value);
    }

    /**
     * All keys share one memoized field: once it is built, the stored map is returned whatever key
     * is passed.
     */
    public static Map<String, String> getNamedConfigs(String key) {
        if (AndroidInstantRuntime.support($ipChange, "106527")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("106527", new Object[]{key});
        }
        if (namedConfigMap != null) {
            return namedConfigMap;
        }
        return parseNamedConfigs(key);
    }

    /**
     * Uses the same format and error handling as the timeout parsers (an object of non-blank
     * string values), reading the config named by key.
     */
    private static Map<String, String> parseNamedConfigs(String key) {
        if (AndroidInstantRuntime.support($ipChange, "106547")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("106547", new Object[]{key});
        }
        if (namedConfigMap == null) {
            namedConfigMap = new HashMap<>();
        }
        try {
            String timeoutListConfig = getStringConfig(key, "");
            if (StringUtils2.isNotBlank(timeoutListConfig)) {
                JSONObject jsonObject = new JSONObject(timeoutListConfig);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String subKey = iterator.next();
                    String subTimeoutStr = (String) jsonObject.get(subKey);
                    if (StringUtils2.isNotBlank(subKey) && StringUtils2.isNotBlank(subTimeoutStr)) {
                        namedConfigMap.put(subKey, subTimeoutStr);
                    }
                }
            }
        } catch (Throwable e) {
            // Ignore
        }
        return namedConfigMap;
    }

    public static Map<String, String> getQualityConfigs(String key) {
        if (AndroidInstantRuntime.support($ipChange, "106537")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("106537", new Object[]{key});
        }
        if (qualityConfigMap != null) {
            return qualityConfigMap;
        }
        return parseQualityConfigs(key);
    }

    /**
     * Picks one nested entry by device level, checked from high to low, and copies that entry's
     * string members. For example, on a mid device {"medium":"{\"retry\":\"2\"}"} yields retry→2.
     * If the chosen level key is missing, getString throws, and the exception is swallowed with
     * the map left as it was.
     */
    private static Map<String, String> parseQualityConfigs(String key) {
        String targetLevelStr = "";
        if (AndroidInstantRuntime.support($ipChange, "106569")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("106569", new Object[]{key});
        }
        if (qualityConfigMap == null) {
            qualityConfigMap = new HashMap<>();
        }
        try {
            // The config holds one JSON object string per device level.
            String qualityConfigStr = getStringConfig(key, "");
            if (StringUtils2.isNotBlank(qualityConfigStr)) {
                JSONObject jsonObject = new JSONObject(qualityConfigStr);
                if (DeviceLevel.isHighEndDevice()) {
                    targetLevelStr = jsonObject.getString("high");
                } else if (DeviceLevel.isMidHighDevice()) {
                    targetLevelStr = jsonObject.getString("highMedium");
                } else if (DeviceLevel.isMidDevice()) {
                    targetLevelStr = jsonObject.getString("medium");
                } else if (DeviceLevel.isLowMidDevice()) {
                    targetLevelStr = jsonObject.getString("mediumLow");
                } else if (DeviceLevel.isLowEndDevice()) {
                    targetLevelStr = jsonObject.getString("low");
                }
                // Still empty when none of the device level checks matched, so nothing is added.
                if (StringUtils2.isNotBlank(targetLevelStr)) {
                    // The level value is itself a JSON object serialized as a string, which is why
                    // it is parsed a second time.
                    JSONObject targetLevelJsonObject = new JSONObject(targetLevelStr);
                    Iterator<String> iterator = targetLevelJsonObject.keys();
                    while (iterator.hasNext()) {
                        String subKey = iterator.next();
                        String subTimeoutStr = (String) targetLevelJsonObject.get(subKey);
                        if (StringUtils2.isNotBlank(subKey) && StringUtils2.isNotBlank(subTimeoutStr)) {
                            qualityConfigMap.put(subKey, subTimeoutStr);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Ignore
        }
        return qualityConfigMap;
    }
}
