/*
 * Keeps a small string key-value map per Context in one static WeakHashMap, so values stored by
 * one caller can be read by another that holds the same Context. Because the keys are weak, a
 * Context's map is dropped once that Context is no longer strongly reachable, and clearContext
 * drops it at once.
 */
package me.ele.search.xsearch.muise;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ContextValueCache {
    private static transient /* synthetic */ IpChange $ipChange;
    private static Map<Context, Map<String, String>> contextCache = new WeakHashMap<>();

    public static String getCachedValue(Context context, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20589")) {
            return (String) ipChange.ipc$dispatch("20589", new Object[]{context, key});
        }

        Map<String, String> map = contextCache.get(context);
        if (map == null) {
            // A Context with no map yields an empty string, but a known Context with a missing key
            // yields null.
            return "";
        }
        return map.get(key);
    }

    public static void putCachedValue(Context context, String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20598")) {
            ipChange.ipc$dispatch("20598", new Object[]{context, key, value});
            return;
        }

        Map<String, String> map = contextCache.get(context);
        if (map == null) {
            // Each Context's map is created on its first put.
            map = new HashMap<>();
            contextCache.put(context, map);
        }
        map.put(key, value);
    }

    public static void removeCachedValue(Context context, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20593")) {
            ipChange.ipc$dispatch("20593", new Object[]{context, key});
            return;
        }

        Map<String, String> map = contextCache.get(context);
        if (map == null) {
            return;
        }
        map.remove(key);
    }

    public static void clearContext(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20587")) {
            ipChange.ipc$dispatch("20587", new Object[]{context});
            return;
        }

        // Removes every value for this Context; a later put starts a new map.
        contextCache.remove(context);
    }
}
