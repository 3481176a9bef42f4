/*
 * Groups values under keys, keeping every value added for a key in insertion order inside that
 * key's list.
 */
package com.alibaba.poplayer.layermanager.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Simple HashMap Utils
 * To map a key to ArrayList
 */
public class HashArrayMap<K, V> {

    private final HashMap<K, ArrayList<V>> mHashMap = new HashMap<>();

    public ArrayList<V> get(K key) {
        return mHashMap.get(key);
    }

    public void put(K key, V value) {
        ArrayList<V> arrayList = get(key);
        if (arrayList == null) {
            // Only the first put for a key creates its list; later puts append to it, so duplicate
            // values are kept.
            arrayList = new ArrayList<>();
        }
        arrayList.add(value);
        mHashMap.put(key, arrayList);
    }

    public HashMap<K, ArrayList<V>> getHashMap() {
        // Returns the live backing map, so changes made through it affect this object.
        return mHashMap;
    }

    public void clear() {
        mHashMap.clear();
    }
}
