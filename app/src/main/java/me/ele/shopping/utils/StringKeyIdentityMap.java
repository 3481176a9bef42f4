/*
 * An identity map whose put also refuses value-equal duplicates for keys without "[]", keeping the
 * first value and returning null for the refused put. Null keys are dropped, and putAll sends each
 * entry through put.
 */
package me.ele.shopping.utils;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

public class StringKeyIdentityMap<K extends String, V> extends IdentityHashMap<K, V> {

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        if (map == null) {
            return;
        }
        for (K key : map.keySet()) {
            put(key, map.get(key));
        }
    }

    // Keys containing "[]" may repeat; any other key is stored only once by value.
    @Override
    public V put(K key, V value) {
        if (key == null) {
            return null;
        }
        if (key.contains("[]")) {
            return super.put(key, value);
        }
        // Each such put scans every stored key, so its cost grows with the size of the map.
        Iterator<K> iterator = keySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(key)) {
                return null;
            }
        }
        return super.put(key, value);
    }
}
