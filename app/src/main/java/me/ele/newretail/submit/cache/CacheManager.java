/*
 * Keeps checkout cache state in one process-wide instance: several key-value maps chosen by an int
 * index, plus session fields such as store id, visit id and booking times. Writes go either to the
 * map at the current cacheIndex or to every map. Lifecycle names map to sets of keys, so
 * clearLifecycle can drop those keys from all maps at once. When identifiedKeysEnabled is on,
 * identifyKey prefixes keys with a component name and records them; such keys count as persistent,
 * and fillBuildCache groups them into a nested "buildCache" object. Only getInstance is
 * synchronized; the maps and sets are plain HashMaps and HashSets.
 */
package me.ele.newretail.submit.cache;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.flags.BuildFlags;
import me.ele.newretail.common.log2.NrLog;

public class CacheManager {
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile CacheManager instance;

    //session ID
    private String storeVisitId;

    //storeId
    private String storeId;

    //session时间
    private String sessionTime;


    //时间框相关参数
    private String browsingBookingTime;
    private String bookingBeginTime;
    private String bookingEndTime;

    //预约码ID
    private String bookingCode;

    //配送方式
    private int cacheIndex;

    /**
     * Starts at -1, and CheckoutCacheHelper sets it back to -1 when the store changes; this class
     * only stores it.
     */
    private int activeIndex = -1;

    //配置文件名
    private String configFileName;

    //逗号分隔的key列表
    private String allowedKeyList;

    // 全局缓存
    public static final String GLOBAL_CACHE_KEY = "globalCache";
    //生命周期缓存KEY
    public static final String LIFECYCLE_KEY = "lifecycle";
    //缓存索引
    public static final int KEY_DEFAULT = 0;
    /**
     * putValueForAllScopes always creates maps for KEY_DEFAULT and KEY_ALT before writing, so
     * these two indexes exist after any such write.
     */
    public static final int KEY_ALT = 1;

    /**
     * Mutable static switch; while it is false, identifyKey returns keys unchanged,
     * isIdentifiedKey is always false and fillBuildCache does nothing.
     */
    public static boolean identifiedKeysEnabled = false;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private CacheManager() {
    }

    //index -> (key -> value)，其中globalCache是json
    Map<Integer, Map<String, Object>> indexedCache = new HashMap<>();
    //保存所有的生命周期数组, key为lifecircle,value为对应生命周期key的Set
    Map<String, Set<String>> lifecycleKeys = new HashMap<>();
    /**
     * Static and shared by every caller; nothing here ever removes entries, so identified keys
     * stay recorded even after clearAllCaches.
     */
    private static final Set<String> identifiedKeySet = new HashSet<>();


    /**
     * The first null check skips locking once the instance exists; the second one stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }

        return instance;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getBrowsingBookingTime() {
        return browsingBookingTime;
    }

    public void setBrowsingBookingTime(String browsingBookingTime) {
        this.browsingBookingTime = browsingBookingTime;
    }

    public String getBookingBeginTime() {
        return bookingBeginTime;
    }

    public void setBookingBeginTime(String bookingBeginTime) {
        this.bookingBeginTime = bookingBeginTime;
    }

    public String getBookingEndTime() {
        return bookingEndTime;
    }

    public void setBookingEndTime(String bookingEndTime) {
        this.bookingEndTime = bookingEndTime;
    }


    public String getStoreVisitId() {
        return storeVisitId;
    }

    public void setStoreVisitId(String storeVisitId) {
        this.storeVisitId = storeVisitId;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public void setBookingCode(String bookingCode) {
        this.bookingCode = bookingCode;
    }

    public int getCacheIndex() {
        return cacheIndex;
    }

    /**
     * Chooses the map that putValue, getCurrentCacheMap, removeGlobalKey and removeGlobalCache
     * work on; CheckoutCacheHelper.ensureBusinessType sets it to the business type.
     */
    public void setCacheIndex(int cacheIndex) {
        this.cacheIndex = cacheIndex;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    public String getConfigFileName() {
        return configFileName;
    }

    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }

    public String getAllowedKeyList() {
        return allowedKeyList;
    }

    public void setAllowedKeyList(String allowedKeyList) {
        this.allowedKeyList = allowedKeyList;
    }

    /**
     * Creates the map for the current index on first write, so callers never need to create it
     * first.
     */
    public void putValue(String key, Object value) {
        Map<String, Object> map = indexedCache.get(cacheIndex);
        if (map == null) {
            map = new HashMap<>();
            indexedCache.put(cacheIndex, map);
        }
        map.put(key, value);
    }


    //写入所有索引的缓存（至少包含0和1）
    public void putValueForAllScopes(String key, Object value) {
        // maps is the live indexedCache, so these puts add the two default maps directly. The loop
        // below only replaces values of keys that already exist, which is not a structural change
        // and so does not break the keySet iteration. For example, if only index 3 exists,
        // afterwards indexes 0, 1 and 3 all hold the key.
        Map<Integer, Map<String, Object>> maps = getAllCacheMaps();
        if (!maps.containsKey(KEY_DEFAULT)) {
            maps.put(KEY_DEFAULT, new HashMap<String, Object>());
        }
        if (!maps.containsKey(KEY_ALT)) {
            maps.put(KEY_ALT, new HashMap<String, Object>());
        }
        for (Integer i : maps.keySet()) {
            Map<String, Object> map = indexedCache.get(i);
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(key, value);
            indexedCache.put(i, map);
        }
    }


    /**
     * Creates and stores an empty map for an unknown index, so it never returns null.
     */
    public Map<String, Object> getCacheMap(int index) {
        if (indexedCache.get(index) == null) {
            indexedCache.put(index, new HashMap<String, Object>());
        }
        return indexedCache.get(index);
    }

    public Map<String, Object> getCurrentCacheMap() {
        if (indexedCache.get(cacheIndex) == null) {
            indexedCache.put(cacheIndex, new HashMap<String, Object>());
        }
        return indexedCache.get(cacheIndex);
    }

    /**
     * Returns the live map rather than a copy, so callers such as CheckoutCacheHelper change the
     * cache directly.
     */
    public Map<Integer, Map<String, Object>> getAllCacheMaps() {
        return indexedCache;
    }

    /**
     * 向全部的map中删除对应的key
     */
    public void removeKeyFromAllMaps(String key) {
        for (Integer index : getAllCacheMaps().keySet()) {
            Map<String, Object> map = indexedCache.get(index);
            if (map != null) {
                map.remove(key);
            }
        }
    }

    /**
     * Unlike getCacheMap, it does not create a map for an unknown index.
     */
    public boolean hasEntries(int index) {
        if (indexedCache.get(index) == null) {
            return false;
        }
        return indexedCache.get(index).size() > 0;
    }

    /**
     * Drops every index map but keeps lifecycleKeys, identifiedKeySet and all session fields.
     */
    public void clearAllCaches() {
        indexedCache.clear();
    }

    /**
     * Sets the three booking time fields to empty strings rather than null.
     */
    public void resetCaches() {
        CacheManager.getInstance().setBookingBeginTime("");
        CacheManager.getInstance().setBookingEndTime("");
        CacheManager.getInstance().setBrowsingBookingTime("");
    }

    public void removeGlobalKey(String key) {
        // The globalCache entry of the current map has to be a fastjson JSONObject; any other type
        // makes this cast throw ClassCastException.
        JSONObject lifecycleGlobalCacheKeys = (JSONObject) getInstance().getCurrentCacheMap().get(CacheManager.GLOBAL_CACHE_KEY);
        if (lifecycleGlobalCacheKeys == null) {
            return;
        }
        lifecycleGlobalCacheKeys.remove(key);
    }

    public void removeGlobalCache() {
        Map<String, Object> cacheMap = CacheManager.getInstance().getCurrentCacheMap();

        if (cacheMap == null) {
            return;
        }

        cacheMap.remove(GLOBAL_CACHE_KEY);
    }

    //哪些字段属于持久化，该函数返回true
    public boolean isKeyPersistent(String key) {
        // globalCache、lifecycle 以及已标识的key 返回true
        return "globalCache".equalsIgnoreCase(key) || "lifecycle".equalsIgnoreCase(key) || isIdentifiedKey(key);
    }

    /**
     * Any value other than SINGLE or PAGE, including null, clears the SHOP keys.
     */
    public void clearLifecycle(String cacheLifecycle) {
        if (CacheScope.SINGLE.equals(cacheLifecycle)) {
            removeKeysOfLifecycle(CacheScope.SINGLE);
        } else if (CacheScope.PAGE.equals(cacheLifecycle)) {
            removeKeysOfLifecycle(CacheScope.PAGE);
        } else {
            removeKeysOfLifecycle(CacheScope.SHOP);
        }
    }

    /**
     * Removes the lifecycle's keys from every index map. It empties the key set only after all
     * maps are processed, so each map loses the same keys. Each map that is processed produces one
     * remote log entry.
     */
    private void removeKeysOfLifecycle(String cacheLifecycle) {
        try {
            Collection<Map<String, Object>> allMaps = indexedCache.values();
            if (allMaps.isEmpty()) {
                return;
            }
            for (Map<String, Object> map : allMaps) {

                if (map == null) {
                    continue;
                }
                // Creates an empty set for a lifecycle that was never registered; that empty set
                // makes the loop skip the map.
                Set<String> changeExpirySet = getLifecycleKeySet(cacheLifecycle);
                if (changeExpirySet.isEmpty()) {
                    continue;
                }

                NrLog.remoteError("cache_manager", "lifecycleType= %s, keys= %s", cacheLifecycle, changeExpirySet);

                for (String needRemoveKey : changeExpirySet) {
                    map.remove(needRemoveKey);
                }
            }
            // 所有map处理完后再清空该生命周期的key
            getLifecycleKeySet(cacheLifecycle).clear();
        } catch (Exception e) {
            e.printStackTrace();
            NrLog.remoteError("cache_manager", "removeKeysOfLifecycleAt error, cacheLifecycle= %s, e= e", cacheLifecycle, e.getMessage());
        }
    }


    /**
     * 加载lifecycle中配置的各生命周期的key
     */
    public void loadLifecycleKeys(JSONObject sourceValue) {
        // Merges into the existing sets rather than replacing them. For example,
        // {"lifecycle":{"x":["a","b"]}} adds a and b to the set for x. A lifecycle whose value is
        // not an array still gets an empty set registered through getLifecycleKeySet.
        if (sourceValue == null) {
            return;
        }
        try {
            JSONObject lifecycleJsonObj = sourceValue.getJSONObject("lifecycle");
            if (lifecycleJsonObj == null) {
                return;
            }
            for (Map.Entry<String, Object> lifecycleEntry : lifecycleJsonObj.entrySet()) {
                String lifecycleCacheKey = lifecycleEntry.getKey();
                Set<String> lifecircleKeys = getLifecycleKeySet(lifecycleCacheKey);
                Object object = lifecycleEntry.getValue();
                if (object instanceof JSONArray) {
                    JSONArray array = (JSONArray) object;
                    for (int i1 = 0; i1 < array.size(); i1++) {
                        String key = null;
                        try {
                            // A failure on one element skips only that element; the remaining
                            // elements are still added.
                            key = array.getString(i1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (key != null) {
                            lifecircleKeys.add(key);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a missing set is created and stored, so callers can add to it and later
     * calls see the same set.
     */
    @NonNull
    private Set<String> getLifecycleKeySet(String cacheLifecircleKey) {
        Set<String> lifecircleKeys = lifecycleKeys.get(cacheLifecircleKey);
        if (lifecircleKeys == null) {
            lifecircleKeys = new HashSet<>();
            lifecycleKeys.put(cacheLifecircleKey, lifecircleKeys);
        }
        return lifecircleKeys;
    }

    /**
     * The value goes only into the current index, but because the key is registered under the
     * lifecycle, clearLifecycle removes it from every index map.
     */
    public void putValueWithLifecycle(String key, Object value, String cacheLifecircleKey) {
        try {
            putValue(key, value);
            Set<String> keys = getLifecycleKeySet(cacheLifecircleKey);
            keys.add(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as putValueWithLifecycle, but the value is written into every index map, including
     * indexes 0 and 1.
     */
    public void putValueForAllWithLifecycle(String key, Object value, String cacheLifecircleKey) {
        try {
            putValueForAllScopes(key, value);
            Set<String> keys = getLifecycleKeySet(cacheLifecircleKey);
            keys.add(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs every call. When the switch is on, ("p_cart", "addr") returns "p_cart#addr" and records
     * it in identifiedKeySet; when it is off, it returns "addr" and records nothing.
     */
    public static String identifyKey(String componentName, String key) {
        NrLog.info("CacheManager", "identifiedKey: prefix=%s,key=%s", componentName, key);
        if (identifiedKeysEnabled) {
            key = componentName + "#" + key;
            identifiedKeySet.add(key);
        }
        return key;
    }

    /**
     * Does nothing in non-debug builds; in debug builds it logs only the current index's map.
     */
    public static void dumpCache() {
        if (BuildFlags.isDebug()) {
            NrLog.info("CacheManager", "dumpCache:  %s", new JSONObject((Map) CacheManager.getInstance().getCurrentCacheMap()));
        }
    }

    public static boolean isIdentifiedKey(String key) {
        return identifiedKeysEnabled && identifiedKeySet.contains(key);
    }


    /**
     * combine key(prefix_component#segment) into buildCache
     *
     * @param cacheIndex which cache to dump
     * @param js          json to visit and fill
     */
    public void fillBuildCache(int cacheIndex, JSONObject js) {
        // Reads values only for keys recorded in identifiedKeySet; keys with no value in this
        // index are skipped.
        if (!identifiedKeysEnabled) {
            return;
        }
        try {
            // getCacheMap never returns null, so this check never returns here.
            Map<String, Object> cache = getCacheMap(cacheIndex);
            if (cache == null) {
                return;
            }
            JSONObject bcache = new JSONObject();
            for (String key : identifiedKeySet) {
                Object val = cache.get(key);
                if (val == null) {
                    continue;
                }
                // key 'prefix_component#segement' is grouped as component -> segement
                String[] s = key.split("#");
                // For "p_cart#addr", splitting on '#' gives "p_cart" and "addr", and splitting
                // "p_cart" on '_' gives "cart", so the value goes to buildCache.cart.addr. A key
                // with more than one '#', or a prefix without exactly one '_', is left out.
                String component = null;
                String segement = null;
                if (s.length == 2) {
                    String[] components = s[0].split("_");
                    if (components.length == 2) {
                        component = components[1];
                    }
                    segement = s[1];
                }
                if (component != null && segement != null) {
                    JSONObject cmpCache = bcache.getJSONObject(component);
                    if (cmpCache == null) {
                        cmpCache = new JSONObject();
                        bcache.put(component, cmpCache);
                    }
                    cmpCache.put(segement, val);
                }
            }
            // Replaces any existing buildCache in js, and adds an empty object when nothing
            // matched.
            js.put("buildCache", bcache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live static set, so changes made by callers affect isIdentifiedKey and
     * fillBuildCache.
     */
    public static Set<String> getIdentifiedKeys() {
        return identifiedKeySet;
    }


}
