/*
 * Keeps string lists in process memory, grouped by scene and then key, and serves the get, put and
 * remove commands through the ConfigStore methods. Each public operation first checks Switcher2's
 * memory switch and does nothing when it is off. Writes pass through a per-scene CountLimit that
 * caps keys per scene and characters per key. Reads return new collections rather than the stored
 * lists.
 */
package me.ele.android.lwalle.jni.memory;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.lwalle.ConfigStore;
import me.ele.android.lwalle.model.limit.CountLimit;
import me.ele.android.lwalle.util.WalleLog;
import me.ele.android.lwalle.util.Switcher2;
import me.ele.android.lwalle.util.WalleUtils;

/**
 * 内存存储实现类，按场景和 key 保存数据
 *
 */
public class MemoryStore implements ConfigStore {

    private static transient IpChange $ipChange;

    private static final String TAG = "JLWalleMemory";
    /**
     * Defaults used when the memory config has no entry for a scene: 8 keys per scene and 10000
     * characters summed over one key's list.
     */
    private static final long DEFAULT_COUNT_OF_KEY = 8L;
    private static final long DEFAULT_COUNT_OF_ROW = 10000L;

    /**
     * sceneLock serialises creation of scene maps, and listLock serialises creation of key lists
     * across all scenes; limit creation locks on MemoryStore.class instead.
     */
    private static final Object sceneLock = new Object();
    private static final Object listLock = new Object();

    private final Map<String, CountLimit> limits;
    /**
     * scenes is static and shared by every caller; scene maps are ConcurrentHashMaps and key lists
     * CopyOnWriteArrayLists, so readers can iterate while writers change them.
     */
    private static final Map<String, Map<String, List<String>>> scenes;

    static {
        scenes = new ConcurrentHashMap<>();
    }

    /**
     * Returns the scene's map, creating one if absent; the unlocked get is the fast path, and the
     * re-check under sceneLock stops two threads from each installing a map and losing the other's
     * writes.
     */
    private static Map<String, List<String>> getOrCreateScene(String scene) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145422")) {
            return (Map<String, List<String>>)change.ipc$dispatch("145422", new Object[]{scene});
        }


        Map<String, List<String>> sceneMap = scenes.get(scene);
        if (sceneMap == null) {
            synchronized (sceneLock) {
                sceneMap = scenes.get(scene);
                if (null == sceneMap) {
                    scenes.put(scene, sceneMap = new ConcurrentHashMap<>());
                }
            }
        }
        return sceneMap;
    }

    /**
     * Same double-checked creation for one key's list, so concurrent writers to a new key share a
     * single list.
     */
    private static List<String> getOrCreateList(Map<String, List<String>> sceneMap, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145404")) {
            return (List<String>)change.ipc$dispatch("145404", new Object[]{sceneMap,key});
        }


        List<String> list = sceneMap.get(key);
        if (list == null) {
            synchronized (listLock) {
                list = sceneMap.get(key);
                if (null == list) {
                    sceneMap.put(key, list = new CopyOnWriteArrayList<>());
                }
            }
        }
        return list;
    }

    public static MemoryStore getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145336")) {
            return (MemoryStore)change.ipc$dispatch("145336", new Object[0]);
        }


        return Holder.INSTANCE;
    }

    private MemoryStore() {
        limits = new ConcurrentHashMap<>();
    }

    /**
     * Holder is initialised on the first getInstance call, which creates the single store lazily
     * without explicit locking.
     */
    private static final class Holder {
        private static final MemoryStore INSTANCE = new MemoryStore();
    }

    /**
     * Uses the cached CountLimit, otherwise the scene's entry in Switcher2's memory config,
     * otherwise 8 keys and 10000 characters; the result is cached so the config is read once per
     * scene.
     */
    private CountLimit getOrCreateLimit(String sceneName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145353")) {
            return (CountLimit)change.ipc$dispatch("145353", new Object[]{this,sceneName});
        }


        CountLimit limit = limits.get(sceneName);
        if (null == limit) {
            synchronized (MemoryStore.class) {
                limit = limits.get(sceneName);
                if (null == limit) {
                    JSONObject configs = Switcher2.getInstance().getMemoryConfig();
                    if (WalleUtils.isNotEmpty(configs)) {
                        limit = configs.getObject(sceneName, CountLimit.class);
                    }
                }
                if (null == limit) {
                    limit = new CountLimit(DEFAULT_COUNT_OF_KEY, DEFAULT_COUNT_OF_ROW);
                }
                limits.put(sceneName, limit);
            }
        }
        return limit;
    }

    /**
     * Sums the lengths of the non-empty strings; for ["abc", "", "de"] it returns 5, and for an
     * empty list 0.
     */
    private long countChars(List<String> datas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145342")) {
            return (Long)change.ipc$dispatch("145342", new Object[]{this,datas});
        }


        if (WalleUtils.isEmpty(datas)) {
            return 0;
        }
        long chars = 0;
        for (String data : datas) {
            if (!TextUtils.isEmpty(data)) {
                chars += data.length();
            }
        }
        return chars;
    }

    /**
     * Stores data under scene and key, replacing the list unless append is set; returns false when
     * the switch is off, the CountLimit refuses, or the resulting characters would exceed
     * limit.countOfRow.
     */
    @Override
    public boolean setConfig(String sceneName, String key, String data, boolean append) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145443")) {
            return (Boolean)change.ipc$dispatch("145443", new Object[]{this,sceneName,key,data,append});
        }


        if (!Switcher2.getInstance().isMemoryEnabled()) {
            WalleLog.error(TAG, "putValue, memory is disable.");
            return false;
        }
        WalleLog.infoFormat(TAG, "setValue, sceneName: %s, key: %s, append: %s", sceneName, key, append);
        CountLimit limit = getOrCreateLimit(sceneName);
        if (null == limit || !limit.allow()) {
            WalleLog.warnFormat(TAG, "This call is not allowed by config: %s", limit);
            return false;
        }
        Map<String, List<String>> sceneMap = getOrCreateScene(sceneName);
        List<String> list = getOrCreateList(sceneMap, key);
        if (!TextUtils.isEmpty(data)) {
            // With countOfRow 10000, appending 9996 characters to a list already holding 5 gives
            // 10001 and is refused, while the same data without append counts only 9996 and
            // passes.
            long currentSize = data.length();
            if (append) {
                currentSize += countChars(list);
            }
            if (currentSize > limit.countOfRow) {
                WalleLog.warnFormat(TAG, "Deprecated, The length [%s] of [%s] is greater than the allowed length [%s].", currentSize, key, limit.countOfRow);
                return false;
            }
        }
        // If the scene already holds countOfKey keys and key is not among them, the first key in
        // the map's iteration order is dropped; that order is not insertion order.
        Set<String> keys = sceneMap.keySet();
        if (keys.size() >= limit.countOfKey && !keys.contains(key)) {
            String k = keys.iterator().next();
            WalleLog.warnFormat(TAG, "The count of keys exceeds [%s], [%s] will be removed", limit.countOfKey, k);
            sceneMap.remove(k);
        }
        WalleLog.infoFormat(TAG, "setValue start, sceneName: %s, key: %s, keySet of scene: %s", sceneName, key, JSON.toJSONString(keys));
        if (!append) {
            list.clear();
        }
        if (!TextUtils.isEmpty(data)) {
            list.add(data);
        }
        // A list left with no characters, such as after a non-append put of an empty value,
        // removes the key entirely instead of keeping an empty entry.
        if (countChars(list) <= 0) {
            WalleLog.warnFormat(TAG, "The final data is empty and the key [%s] will be removed.", key);
            list.clear();
            sceneMap.remove(key);
        }
        WalleLog.infoFormat(TAG, "setValue end, sceneName: %s, key: %s, keySet of scene: %s", sceneName, key, JSON.toJSONString(keys));
        return true;
    }

    /**
     * Removes data rather than testing for it: a non-empty key drops only that key, otherwise the
     * whole scene leaves scenes; returns true whenever the switch is on.
     */
    @Override
    public boolean hasConfig(String sceneName, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145457")) {
            return (Boolean)change.ipc$dispatch("145457", new Object[]{this,sceneName,key});
        }


        if (!Switcher2.getInstance().isMemoryEnabled()) {
            WalleLog.error(TAG, "removeValue, memory is disable.");
            return false;
        }
        Map<String, List<String>> sceneMap = getOrCreateScene(sceneName);
        Set<String> keys = sceneMap.keySet();
        WalleLog.infoFormat(TAG, "removeValue start, sceneName: %s, key: %s, keySet of scene: %s", sceneName, key, JSON.toJSONString(keys));
        // an empty key removes the whole scene
        if (TextUtils.isEmpty(key)) {
            scenes.remove(sceneName);
        } else {
            sceneMap.remove(key);
        }
        // keys is a live view of the map fetched above, so this log shows the keys after removal,
        // while a detached scene map still lists all of its keys.
        WalleLog.infoFormat(TAG, "removeValue end, sceneName: %s, key: %s, keySet of scene: %s", sceneName, key, JSON.toJSONString(keys));
        return true;
    }

    /**
     * Returns a new ArrayList of the key's current strings, empty when the switch is off or the
     * key has none, so callers may change it without touching the store.
     */
    @NonNull
    @Override
    public List<String> getConfigValues(String sceneName, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145366")) {
            return (List<String>)change.ipc$dispatch("145366", new Object[]{this,sceneName,key});
        }


        if (!Switcher2.getInstance().isMemoryEnabled()) {
            WalleLog.error(TAG, "getValue, memory is disable.");
            return new ArrayList<>();
        }
        Map<String, List<String>> sceneMap = getOrCreateScene(sceneName);
        List<String> value = sceneMap.get(key);
        WalleLog.infoFormat(TAG, "getValue, sceneName: %s, key: %s, keySet of scene: %s", sceneName, key, JSON.toJSONString(sceneMap.keySet()));
        List<String> tempList = new ArrayList<>();
        if (WalleUtils.isNotEmpty(value)) {
            tempList.addAll(value);
        }
        return tempList;
    }

    /**
     * Builds a HashMap of the scene's keys with each list copied, skipping keys whose list is
     * empty; returns an empty map when the switch is off.
     */
    @NonNull
    @Override
    public Map<String, List<String>> getConfigMap(String sceneName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145385")) {
            return (Map<String, List<String>> )change.ipc$dispatch("145385", new Object[]{this,sceneName});
        }


        if (!Switcher2.getInstance().isMemoryEnabled()) {
            WalleLog.error(TAG, "getValues, memory is disable.");
            return new HashMap<>();
        }
        Map<String, List<String>> sceneMap = getOrCreateScene(sceneName);
        WalleLog.infoFormat(TAG, "getValues, sceneName: %s, keySet of scene: %s", sceneName, JSON.toJSONString(sceneMap.keySet()));
        Map<String, List<String>> tempMap = new HashMap<>();
        if (WalleUtils.isNotEmpty(sceneMap)) {
            for (Map.Entry<String, List<String>> entry : sceneMap.entrySet()) {
                String key = entry.getKey();
                List<String> value = entry.getValue();
                if (WalleUtils.isNotEmpty(value)) {
                    tempMap.put(key, new ArrayList<>(value));
                }
            }
        }
        return tempMap;
    }

}
