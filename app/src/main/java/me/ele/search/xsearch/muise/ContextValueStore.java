/*
 * Stores string values per Android Context in a static WeakHashMap, so a context's entries can go
 * once nothing else references that context. getValue returns an empty string when the context has
 * no map, but null when the map exists and lacks the key.
 */
package me.ele.search.xsearch.muise;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ContextValueStore {

    private static Map<Context, Map<String, String>> valueCache = new WeakHashMap<>();

    public static String getValue(Context context, String key) {
        Map<String, String> contextCache = valueCache.get(context);
        if (contextCache == null) {
            return "";
        }
        return contextCache.get(key);
    }

    public static void putValue(Context context, String key, String value) {
        Map<String, String> contextCache = valueCache.get(context);
        if (contextCache == null) {
            contextCache = new HashMap<>();
            valueCache.put(context, contextCache);
        }
        contextCache.put(key, value);
    }

    public static void removeValue(Context context, String key) {
        Map<String, String> contextCache = valueCache.get(context);
        if (contextCache == null) {
            return;
        }
        contextCache.remove(key);
    }

    public static void clearContext(Context context) {
        valueCache.remove(context);
    }
}
