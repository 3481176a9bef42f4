/*
 * Stores string key/value pairs separately for each Android Context in static storage, so code
 * holding the same Context can share values. A WeakHashMap holds the per-context maps, so an entry
 * can disappear once its Context is no longer strongly reachable; clearContext drops it at once.
 * Only putValue creates a context's map; the other methods read or remove.
 */
package me.ele.search.xsearch.muise;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class MuiseDataCache {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1893433955);
    }

    /**
     * Contexts are weak keys, but each inner HashMap is held strongly for as long as its entry
     * lives.
     */
    private static Map<Context, Map<String, String>> valuesByContext = new WeakHashMap();

    public static String getValue(Context context, String key) {
        IpChange ipChange = $ipChange;
        // When a handler is registered for this method id, the call is routed through it and the
        // body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "28943")) {
            return (String) ipChange.ipc$dispatch("28943", new Object[]{context, key});
        }
        Map<String, String> map = valuesByContext.get(context);
        // An unknown context yields an empty string, but a known context without the key yields
        // null, so callers may get either.
        if (map == null) {
            return "";
        }
        return map.get(key);
    }

    public static void putValue(Context context, String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28976")) {
            ipChange.ipc$dispatch("28976", new Object[]{context, key, value});
            return;
        }
        Map<String, String> map = valuesByContext.get(context);
        // The inner map is created on the first put for a context, so that value is kept.
        if (map == null) {
            map = new HashMap();
            valuesByContext.put(context, map);
        }
        map.put(key, value);
    }

    public static void removeValue(Context context, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28970")) {
            ipChange.ipc$dispatch("28970", new Object[]{context, key});
            return;
        }
        Map<String, String> map = valuesByContext.get(context);
        if (map != null) {
            map.remove(key);
        }
    }

    public static void clearContext(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28932")) {
            ipChange.ipc$dispatch("28932", new Object[]{context});
            return;
        }
        valuesByContext.remove(context);
    }
}
