/*
 * Keeps the network settings of the OrangeConfig namespace android_network in one static in-memory
 * map. It also stores a copy of them as a JSON string in the default shared preferences, and
 * serves typed reads from that map. getNetworkConfigs is the hub: it fetches from OrangeConfig,
 * falls back to the stored JSON when that returns null, and the typed getters reach it through
 * getConfigMapSafe. The per-host connect and read timeout maps are parsed lazily from two
 * JSON-valued keys. They are parsed again when onConfigUpdate sees this namespace with a non-empty
 * config. All state is static, so every caller shares one cache.
 */
package me.ele.base.network;

import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;
import me.ele.base.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkConfigManager implements OConfigListener {

    /**
     * When a handler is set here and reports support for a method's id, that method forwards its
     * arguments to the handler and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;


    public static final String NETWORK_CONFIG_NAMESPACE = "android_network";

    /**
     * Resolves to android_network_configs, the preference key that getNetworkConfigs writes the
     * JSON copy to and loadCachedConfigs reads it from.
     */
    public static final String NETWORK_CONFIGS_PREF_KEY = NETWORK_CONFIG_NAMESPACE + "_configs";

    private static final String LOG_TAG = "NetworkListener";

    /**
     * Shared config map, starting empty. getNetworkConfigs replaces it with any fetched map that
     * differs from it, loadCachedConfigs fills it from preferences while it is empty, and
     * putConfig adds single entries.
     */
    private static Map<String, String> configCache = new HashMap<>();

    /**
     * Host to connect-timeout string, null until first loaded. Once created, getConnectTimeoutMap
     * returns it as is, and only onConfigUpdate parses it again.
     */
    private static Map<String, String> connectTimeoutMap;

    /**
     * Host to read-timeout string, with the same lazy lifecycle as connectTimeoutMap.
     */
    private static Map<String, String> readTimeoutMap;

    /**
     * Acts only on the android_network namespace. The passed configs map is not read;
     * getNetworkConfigs re-fetches, updates the cache and the stored copy. Only when that result
     * is non-empty are OkHttp and Pizza set up again and both timeout maps parsed again.
     * KeepAliveInitializer.ignite runs on every update of the namespace, even an empty one.
     */
    @Override
    public void onConfigUpdate(String namespace, Map<String, String> configs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106510")) {
            ipChange.ipc$dispatch("106510", new Object[]{this, namespace, configs});
            return;
        }
        if (NETWORK_CONFIG_NAMESPACE.equals(namespace)) {
            KeepAliveInitializer.ignite(BaseApplication.get());
            if (!getNetworkConfigs().isEmpty()) {
                NetService.initOkHttp();
                NetService.initPizza(BaseApplication.get());
                loadConnectTimeoutMap();
                loadReadTimeoutMap();
            }
        }
    }

    /**
     * Returns the shared cache itself, not a copy, so a caller that modifies it changes what every
     * later reader sees. When OrangeConfig returns null, the fallback is that same cache object,
     * so the equality check passes and nothing is rewritten.
     */
    public static Map<String, String> getNetworkConfigs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106509")) {
            return (Map) ipChange.ipc$dispatch("106509", new Object[0]);
        }
        Map<String, String> originConfigs = OrangeConfig.getInstance().getConfigs(NETWORK_CONFIG_NAMESPACE);
        if (originConfigs == null) {
            originConfigs = loadCachedConfigs();
        }

        // The cache reference is swapped before persisting, so a failed preference write still
        // leaves the new values in memory. Example: cache {a=1} and OrangeConfig returns {a=2};
        // the cache becomes that map and {"a":"2"} is stored.
        if (originConfigs != null && !configCache.equals(originConfigs)) {
            configCache = originConfigs;

            try {
                JSONObject json = new JSONObject();
                for (Map.Entry<String, String> stringEntry : originConfigs.entrySet()) {
                    json.put(stringEntry.getKey(), stringEntry.getValue());
                }
                // apply() writes in the background, and each value was put as a string, so
                // loadCachedConfigs reads every stored entry back as a string.
                PreferenceManager.getDefaultSharedPreferences(BaseApplication.get())
                        .edit()
                        .putString(NETWORK_CONFIGS_PREF_KEY, json.toString())
                        .apply();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        return configCache;
    }

    /**
     * Reads preferences only while the cache is empty; a non-empty cache is returned untouched.
     * Only JSON string values are copied, so an entry like {"k":1} is skipped. A parse failure is
     * printed and leaves the cache empty or partly filled.
     */
    private static Map<String, String> loadCachedConfigs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106424")) {
            return (Map) ipChange.ipc$dispatch("106424", new Object[0]);
        }
        if (configCache.isEmpty()) {
            try {
                String jsonStr = PreferenceManager.getDefaultSharedPreferences(BaseApplication.get())
                        .getString(NETWORK_CONFIGS_PREF_KEY, "");
                if (StringUtils2.isNotBlank(jsonStr)) {
                    JSONObject networkConfig = new JSONObject(jsonStr);
                    Iterator<String> it = networkConfig.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        Object val = networkConfig.get(key);
                        if (val instanceof String) {
                            configCache.put(key, (String) val);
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106387")) {
            return ((Boolean) ipChange.ipc$dispatch("106387", new Object[0])).booleanValue();
        }
        // parseBoolean gives true only for "true" in any case; a missing key passes null and gives
        // false.
        return Boolean.parseBoolean(getNetworkConfigs().get("enable_network_log"));
    }

    /**
     * Builds a fresh set on each call from the semicolon-separated config value plus
     * ApiWhitelist.getWhitelist(). Example: "lat;lng" with an ApiWhitelist of {city} gives {lat,
     * lng, city}. "a;;b" also adds an empty string, while trailing separators add nothing because
     * split drops trailing empty strings. A failure while reading the config is swallowed, and the
     * ApiWhitelist part is still returned.
     */
    public static Set<String> getMtopHeaderWhitelist() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106415")) {
            return (Set) ipChange.ipc$dispatch("106415", new Object[0]);
        }
        Set<String> keys = new HashSet<String>();
        try {
            String fromOrange = getNetworkConfigs().get("mtop_header_location_whitelist");
            if (StringUtils2.isNotBlank(fromOrange)) {
                String[] split = fromOrange.split(";");
                Collections.addAll(keys, split);
            }
        } catch (Throwable ignored) {

        }

        // merge whitelist from ApiWhitelist
        Set<String> keysFromWhitelist = ApiWhitelist.getWhitelist();
        if (!keysFromWhitelist.isEmpty()) {
            keys.addAll(keysFromWhitelist);
        }

        return keys;
    }

    /**
     * After the first call, returns the parsed map without reading the config again; later changes
     * arrive only through onConfigUpdate.
     */
    public static Map<String, String> getConnectTimeoutMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106399")) {
            return (Map) ipChange.ipc$dispatch("106399", new Object[0]);
        } else if (connectTimeoutMap != null) {
            return connectTimeoutMap;
        }
        return loadConnectTimeoutMap();
    }

    public static Map<String, String> getReadTimeoutMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106441")) {
            return (Map) ipChange.ipc$dispatch("106441", new Object[0]);
        } else if (readTimeoutMap != null) {
            return readTimeoutMap;
        }
        return loadReadTimeoutMap();
    }

    /**
     * Parses a JSON object of host to timeout string: {"api.example":"5000"} adds
     * api.example→"5000". Entries are added or overwritten, never removed, and blank hosts or
     * timeouts are skipped. A value that is not a JSON string, such as 5000, makes the cast throw.
     * That exception is swallowed, the remaining keys are skipped, and the keys already added
     * stay.
     */
    private static Map<String, String> loadConnectTimeoutMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106408")) {
            return (Map) ipChange.ipc$dispatch("106408", new Object[0]);
        }
        if (connectTimeoutMap == null) {
            connectTimeoutMap = new HashMap<>();
        }
        try {
            String connectFromOrange = getStringConfig("connect_timeout_list_config", "");
            if (StringUtils2.isNotBlank(connectFromOrange)) {
                JSONObject connectFromOrangeConfig = new JSONObject(connectFromOrange);
                Iterator<String> it = connectFromOrangeConfig.keys();
                while (it.hasNext()) {
                    String host = it.next();
                    String timeout = (String) connectFromOrangeConfig.get(host);
                    if (StringUtils2.isNotBlank(host) && StringUtils2.isNotBlank(timeout)) {
                        connectTimeoutMap.put(host, timeout);
                    }
                }
            }
        } catch (Throwable ignored) {

        }

        return connectTimeoutMap;
    }

    /**
     * Same parsing and failure handling as loadConnectTimeoutMap, applied to
     * read_timeout_list_config and readTimeoutMap.
     */
    private static Map<String, String> loadReadTimeoutMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106453")) {
            return (Map) ipChange.ipc$dispatch("106453", new Object[0]);
        }
        if (readTimeoutMap == null) {
            readTimeoutMap = new HashMap<>();
        }
        try {
            String readFromOrange = getStringConfig("read_timeout_list_config", "");
            if (StringUtils2.isNotBlank(readFromOrange)) {
                JSONObject readFromOrangeConfig = new JSONObject(readFromOrange);
                Iterator<String> it = readFromOrangeConfig.keys();
                while (it.hasNext()) {
                    String host = it.next();
                    String timeout = (String) readFromOrangeConfig.get(host);
                    if (StringUtils2.isNotBlank(host) && StringUtils2.isNotBlank(timeout)) {
                        readTimeoutMap.put(host, timeout);
                    }
                }
            }
        } catch (Throwable ignored) {

        }
        return readTimeoutMap;
    }

    /**
     * Expects a JSON array and keeps only its string elements, so ["a",1,"a","b"] gives {a, b}. A
     * missing or blank value gives an empty set, and malformed JSON is logged as a warning and
     * also gives an empty set.
     */
    public static Set<String> getStringSetConfig(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106461")) {
            return (Set) ipChange.ipc$dispatch("106461", new Object[]{key});
        }
        Set<String> result = new HashSet<>();
        try {
            String val = getStringConfig(key, "");
            if (StringUtils2.isNotBlank(val)) {
                JSONArray jsonArray = new JSONArray(val);

                for (int i = 0; i < jsonArray.length(); i++) {
                    Object element = jsonArray.get(i);
                    if (element instanceof String) {
                        result.add((String) element);
                    }
                }
            }
        } catch (Throwable e) {
            NetworkLog.warn(LOG_TAG, e.toString());
        }

        return result;
    }

    /**
     * Never returns null: a throwing or null getNetworkConfigs result becomes a new empty map, so
     * the getters below can call containsKey directly.
     */
    private static Map<String, String> getConfigMapSafe() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106512")) {
            return (Map) ipChange.ipc$dispatch("106512", new Object[0]);
        }
        Map<String, String> val = null;
        try {
            val = getNetworkConfigs();
        } catch (Throwable e) {
            NetworkLog.warn(LOG_TAG, e.getMessage());
        }

        return val == null ? new HashMap<String, String>() : val;
    }

    /**
     * defaultVal applies only when the key is absent; a key mapped to null returns null. Example:
     * with {timeout=30}, key timeout gives "30" and key other gives defaultVal.
     */
    public static String getStringConfig(String key, @NonNull String defaultVal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106473")) {
            return (String) ipChange.ipc$dispatch("106473", new Object[]{key, defaultVal});
        }
        String val = defaultVal;

        try {
            Map<String, String> configMap = getConfigMapSafe();
            if (configMap.containsKey(key)) {
                val = configMap.get(key);
            }
        } catch (Throwable e) {
            NetworkLog.warn(LOG_TAG, e.getMessage());
        }

        return val;
    }

    /**
     * parseBoolean never throws: "TRUE" gives true, while "yes" or "" gives false. So only an
     * absent key falls back to defaultVal.
     */
    public static boolean getBooleanConfig(String key, boolean defaultVal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106488")) {
            return ((Boolean) ipChange.ipc$dispatch("106488", new Object[]{key, Boolean.valueOf(defaultVal)})).booleanValue();
        }
        boolean val = defaultVal;

        try {
            Map<String, String> configMap = getConfigMapSafe();
            if (configMap.containsKey(key)) {
                val = Boolean.parseBoolean(configMap.get(key));
            }
        } catch (Throwable e) {
            NetworkLog.warn(LOG_TAG, e.getMessage());
        }

        return val;
    }

    /**
     * Text such as "abc" or "" throws NumberFormatException, which is logged. val is reassigned
     * only after a successful parse, so defaultVal is returned.
     */
    public static Long getLongConfig(String key, Long defaultVal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106499")) {
            return (Long) ipChange.ipc$dispatch("106499", new Object[]{key, defaultVal});
        }
        Long val = defaultVal;

        try {
            Map<String, String> configMap = getConfigMapSafe();
            if (configMap.containsKey(key)) {
                val = Long.parseLong(configMap.get(key));
            }
        } catch (Throwable e) {
            NetworkLog.warn(LOG_TAG, e.getMessage());
        }

        return val;
    }

    /**
     * Same as getLongConfig within int range: "2147483648" overflows, the parse throws, and
     * defaultVal is returned.
     */
    public static Integer getIntConfig(String key, Integer defaultVal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106504")) {
            return (Integer) ipChange.ipc$dispatch("106504", new Object[]{key, defaultVal});
        }
        Integer val = defaultVal;

        try {
            Map<String, String> configMap = getConfigMapSafe();
            if (configMap.containsKey(key)) {
                val = Integer.parseInt(configMap.get(key));
            }
        } catch (Throwable e) {
            NetworkLog.warn(LOG_TAG, e.getMessage());
        }

        return val;
    }

    // ---- The same reads under the names other callers use. ----

    public static boolean getBoolean(String key, boolean defaultVal) {
        return getBooleanConfig(key, defaultVal);
    }

    public static Set<String> getStringSet(String key) {
        return getStringSetConfig(key);
    }

    public static Long getLong(String key, Long defaultVal) {
        return getLongConfig(key, defaultVal);
    }

    public static Map<String, String> getConnectTimeoutList() {
        return getConnectTimeoutMap();
    }

    public static Map<String, String> getReadTimeoutList() {
        return getReadTimeoutMap();
    }

    /**
     * Changes only the in-memory cache, not the stored preferences. getNetworkConfigs replaces the
     * whole cache whenever a fetched map differs from it.
     */
    public static void putConfig(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106518")) {
            ipChange.ipc$dispatch("106518", new Object[]{key, value});
            return;
        }
        configCache.put(key, value);
    }
}
