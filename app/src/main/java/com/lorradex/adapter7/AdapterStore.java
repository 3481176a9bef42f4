/*
 * Keeps process-wide plugin bookkeeping: a set of names already marked loaded and a shared nested
 * map that is handed out as is.
 */
package com.lorradex.adapter7;

import com.lorradex.meta.VersionInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

@VersionInfo({0, 1, 317, 57})
public class AdapterStore {
    public static final Set<String> loadedNames = new CopyOnWriteArraySet<>();
    public static String pluginName = "AdapterPl";
    // getCache returns this same map object rather than a copy, so writes made through it are seen
    // by every caller.
    public static volatile Map<String, Map<String, Object>> cache = new ConcurrentHashMap<>(1);

    // Returns true if the name was already recorded, otherwise records it and returns false
    public static boolean markLoaded(String pluginName) {
        if (loadedNames.contains(pluginName)) {
            return true;
        }
        loadedNames.add(pluginName);
        return false;
    }

    public static Map<String, Map<String, Object>> getCache() {
        return cache;
    }
}
