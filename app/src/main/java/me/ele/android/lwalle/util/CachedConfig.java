/*
 * Puts two caches in front of a subclass's value source. On a key not seen before, resolve first
 * asks fetchValue. If that gives nothing, it looks in the whole group, loaded once through
 * loadGroup, and then falls back to the caller's default. The result is stored, so later lookups
 * of that key skip the source entirely. A null result is remembered as NULL_PLACEHOLDER.
 */
package me.ele.android.lwalle.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

abstract public class CachedConfig extends BaseConfig {

    private static transient IpChange $ipChange;
    /**
     * Separate locks guard the creation of groupCache and valueCache entries, so a slow loadGroup
     * does not block the creation of an empty value map.
     */
    private final Object                       mapLock   = new Object();
    private final Object                       cacheLock = new Object();
    private final Map<String, Map<String, String>> groupCache = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> valueCache = new ConcurrentHashMap<>();

    abstract protected String fetchValue(String group, String key, String def);

    abstract protected Map<String, String> loadGroup(String group);

    private Map<String, String> loadGroupCache(String group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145559")) {
            return (Map) ipChange.ipc$dispatch("145559", new Object[]{this, group});
        }

        Map<String, String> map = groupCache.get(group);
        if (map == null) {
            // Double-checked creation: the second get inside the lock keeps loadGroup from running
            // twice for one group, and a null result is replaced by an empty map so the group is
            // not loaded again.
            synchronized (mapLock) {
                map = groupCache.get(group);
                if (map == null) {
                    map = loadGroup(group);
                    if (map == null) {
                        map = new ConcurrentHashMap<>();
                    }
                    groupCache.put(group, map);
                }
            }
        }

        return map;
    }

    @Override
    final protected String resolve(String group, String key, String def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145573")) {
            return (String) ipChange.ipc$dispatch("145573", new Object[]{this, group, key, def});
        }

        Map<String, String> map = valueCache.get(group);

        if (map == null) {
            synchronized (cacheLock) {
                map = valueCache.get(group);
                if (map == null) {
                    map = new ConcurrentHashMap<>();
                    valueCache.put(group, map);
                }
            }
        }
        String value = map.get(key);

        // A cached miss is stored as NULL_PLACEHOLDER
        if (NULL_PLACEHOLDER.equals(value)) {
            // A cached miss returns null, even when this call passes a non-null def.
            return null;
        }

        if (!map.containsKey(key)) {
            value = fetchValue(group, key, null);
            if (value == null) {
                final Map<String, String> groupCache = loadGroupCache(group);
                if (groupCache != null) {
                    value = groupCache.get(key);
                }
            }

            // The def of the first lookup is cached with the key, so a later call with a different
            // def gets the first one; for example, resolve(g, k, "a") and then resolve(g, k, "b")
            // both return "a" when the source has no value.
            if (value == null) {
                value = def;
            }

            if (value == null) {
                map.put(key, NULL_PLACEHOLDER);
            } else {
                map.put(key, value);
            }
        } else if (value == null) {
            value = def;
        }

        return value;
    }

}
