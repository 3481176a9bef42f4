package me.ele.shopping.utils;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 基于身份哈希的 Map。
 * 规则：
 * 1. 键包含 "[]" 时直接放入；
 * 2. 否则若已存在 equals 相同的键，则忽略并返回 null；
 * 3. 键为 null 时忽略。
 *
 * @param <K> only String
 * @param <V>
 */
public class UniqueKeyIdentityMap<K extends String, V> extends IdentityHashMap<K, V> {

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        if (m != null) {
            for (K key : m.keySet()) {
                // Routing through put applies the duplicate rules to every entry.
                put(key, m.get(key));
            }
        }
    }

    @Override
    public V put(K key, V value) {
        if (key != null) {
            // Keys containing "[]" can be stored repeatedly as distinct instances with equal text.
            if (key.contains("[]")) {
                return super.put(key, value);
            } else {
                // This is a linear scan. An equal key, even the same instance, blocks the put, so
                // an existing value is never replaced.
                for (K strings : keySet()) {
                    if (strings.equals(key)) {
                        return null;
                    }
                }
                return super.put(key, value);
            }
        }
        return null;
    }
}
