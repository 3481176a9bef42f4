/*
 * Holds filter parameters in an identity-keyed map that skips a pair when an existing entry with
 * the same normalized key already holds an equal value. Bulk inserts go through put. put scans
 * every entry before handing off to the identity-based insert, so keys with equal text but
 * different references can still coexist when their values differ.
 */
package me.ele.filterbar.filter.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.filterbar.filter.FilterParams;

/**
 * Identity map that ignores an entry whose normalized key and value are already present.
 */
public class FilterIdentityMap<K extends String, V> extends IdentityHashMap<K, V> {
    private static transient IpChange $ipChange;

    public FilterIdentityMap() {
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51513")) {
            ipChange.ipc$dispatch("51513", new Object[]{this, map});
        } else if (map != null) {
            for (K key : map.keySet()) {
                put(key, map.get(key));
            }
        }
    }

    @Override
    public V put(K key, V value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51498")) {
            return (V) ipChange.ipc$dispatch("51498", new Object[]{this, key, value});
        } else if (key == null || value == null) {
            return null;
        } else {
            Iterator<Map.Entry<K, V>> it = entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<K, V> entry = it.next();
                if (FilterParams.normalizeKey(key).equals(FilterParams.normalizeKey((String) entry.getKey()))) {
                    if (value.equals(entry.getValue())) {
                        return null;
                    }
                }
            }
            // Because keys compare by reference, reusing the same key object replaces its value. A
            // different object with equal text adds another entry.
            return super.put(key, value);
        }
    }
}
