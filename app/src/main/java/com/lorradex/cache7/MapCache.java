/*
 * Provides one shared registry of named mutable maps: getInstance lazily creates the single
 * MapCache with double-checked locking on the volatile field, and getBucket returns the map stored
 * under a name, creating and storing an empty one the first time that name is asked for. Buckets
 * live in a static map, so all callers see the same data.
 */
package com.lorradex.cache7;

import com.lorradex.meta.VersionInfo;

import java.util.HashMap;
import java.util.Map;

@VersionInfo(value = {0, 1, 1220, 39})
public class MapCache {


    public static volatile MapCache instance = null;

    private MapCache() {
    }

    public static MapCache getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MapCache.class) {
            if (instance != null) {
                return instance;
            }

            instance = new MapCache();
            return instance;


        }
    }


    public static Map<String, Map<String, Object>> cache = new HashMap<>();

    public Map<String, Object> getBucket(String name) {

        Map<String, Object> target = cache.get(name);
        if (target != null) {
            return target;
        } else {
            target = new HashMap<String, Object>();
            cache.put(name, target);
            return target;
        }

    }


}
