package me.ele.filterbar.filter.c;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.IdentityHashMap;
import java.util.Map;

import me.ele.filterbar.filter.FilterParams;

/**
 * Keys are compared by identity, so two equal but separate String objects make two entries. put
 * adds a check for duplicates.
 */
public class UniqueValueMap<K extends String, V> extends IdentityHashMap<K, V> {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65398")) {
            ipChange.ipc$dispatch("65398", new Object[]{this, map});
        } else if (map != null) {
            for (K key : map.keySet()) {
                put(key, map.get(key));
            }
        }
    }

    @Override
    public V put(K k, V v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65387")) {
            return (V) ipChange.ipc$dispatch("65387", new Object[]{this, k, v});
        }
        // Null keys and null values are dropped and null is returned, although IdentityHashMap
        // itself accepts nulls.
        if (k == null || v == null) {
            return null;
        }
        // Skip the insert when an equal key already holds the same value
        for (Map.Entry<K, V> entry : entrySet()) {
            // Keys are compared after FilterParams.normalizeKey, in a linear scan on every put.
            if (FilterParams.normalizeKey(k).equals(FilterParams.normalizeKey(entry.getKey())) && v.equals(entry.getValue())) {
                return null;
            }
        }
        return super.put(k, v);
    }
}
