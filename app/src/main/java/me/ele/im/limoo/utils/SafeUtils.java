/*
 * Map lookup that returns defValue, or null for the one-argument form, unless the map passes
 * CollectionUtils.isNotEmpty and holds a non-null value for the key.
 */
package me.ele.im.limoo.utils;

import java.util.Map;

import me.ele.im.base.utils.CollectionUtils;

public class SafeUtils {
    public static Object getMapValue(Map map, String key) {
        return getMapValue(map, key, null);
    }

    public static Object getMapValue(Map map, String key, Object defValue) {
        if (CollectionUtils.isNotEmpty(map) && map.containsKey(key)) {
            Object obj = map.get(key);
            if (obj != null) {
                return obj;
            }
        }
        return defValue;
    }
}
