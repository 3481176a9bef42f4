/*
 * Static registry that keeps, for each key, the set of objects registered under it. register adds
 * an observer to its key's set, and unregister removes it. When a key's set becomes empty, the key
 * is dropped and the ObjectRegistry entry with the same key is removed as well.
 */
package me.ele.shopping.ui.shop;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.shopping.utils.ObjectRegistry;

public class ShopObserverRegistry {

    private static final Map<String, Set<Object>> observers = new HashMap<>();

    public static void register(String key, Object observer) {
        // An empty key or a null observer is ignored.
        if (TextUtils.isEmpty(key) || observer == null) {
            return;
        }
        Set<Object> set = observers.get(key);
        if (set == null) {
            // The set is created on the first registration; registering the same object twice
            // keeps one entry.
            set = new HashSet<>();
        }
        set.add(observer);
        observers.put(key, set);
    }

    public static void unregister(String key, Object observer) {
        if (TextUtils.isEmpty(key) || observer == null) {
            return;
        }
        Set<Object> set = observers.get(key);
        if (set != null) {
            set.remove(observer);
        }
        // Example: two observers register under one key. The first unregister keeps both entries;
        // the second empties the set and clears both maps. A key that was never registered is left
        // alone.
        if (set != null && set.size() == 0) {
            ObjectRegistry.remove(key);
            observers.remove(key);
        }
    }
}
