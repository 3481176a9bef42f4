/*
 * Holds arbitrary objects by string key in one lazily created, process-wide HashMap. pop reads and
 * removes an entry in one call, and Pops2SubApplication clears the whole map on app exit. Only
 * getInstance takes a lock; the map operations take none.
 */
package me.ele.pops2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class TempCache {
    private static transient IpChange $ipChange;
    /**
     * Guards only the creation of instance.
     */
    private static Object lock = new Object();
    /**
     * Created by the first put; get, remove and clear treat a null map as empty.
     */
    private Map<String, Object> cache;
    private static TempCache instance;

    /**
     * Checks instance, then rechecks it under the lock, so concurrent first calls still create a
     * single object.
     */
    public static TempCache getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40289")) {
            return (TempCache) change.ipc$dispatch("40289", new Object[0]);
        } else {
            if (instance == null) {
                synchronized (lock) {
                    if (instance == null) {
                        instance = new TempCache();
                    }

                    return instance;
                }
            } else {
                return instance;
            }
        }
    }

    /**
     * A later put with the same key replaces the value. HashMap also accepts null keys and null
     * values.
     */
    public void put(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40346")) {
            change.ipc$dispatch("40346", new Object[]{this, key, value});
        } else {
            if (cache == null) {
                cache = new HashMap();
            }

            cache.put(key, value);
        }
    }

    public Object get(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40317")) {
            return change.ipc$dispatch("40317", new Object[]{this, key});
        } else if (cache == null) {
            return null;
        } else {
            // Returns null both for a missing key and for a key stored with a null value.
            return cache.containsKey(key) ? cache.get(key) : null;
        }
    }

    public void remove(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40338")) {
            change.ipc$dispatch("40338", new Object[]{this, key});
        } else if (cache == null) {
        } else {
            if (cache.containsKey(key)) {
                cache.remove(key);
            }

        }
    }

    /**
     * Gets, then removes: after put("k", v), pop("k") returns v, and a second pop("k") returns
     * null.
     */
    public Object pop(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40245")) {
            return change.ipc$dispatch("40245", new Object[]{this, key});
        } else {
            Object value = this.get(key);
            this.remove(key);
            return value;
        }
    }

    /**
     * Empties the map but keeps the object, so later puts reuse the same HashMap.
     */
    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40327")) {
            change.ipc$dispatch("40327", new Object[]{this});
        } else if (cache == null) {
        } else {
            if (cache.size() > 0) {
                cache.clear();
            }

        }
    }
}
