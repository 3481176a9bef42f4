/*
 * Maps cache names to the model classes they hold; only "snapshot" is registered, mapped to
 * OrderDetail.
 */
package me.ele.order.utils.cache;

import java.util.HashMap;
import java.util.Map;

import me.ele.order.biz.model.OrderDetail;

public class CacheTypeRegistry {

    private static final Map<String, Class> TYPES = new HashMap<>();

    static {
        TYPES.put("snapshot", OrderDetail.class);
    }

    public static Class findTypeByName(String name) {
        return TYPES.get(name);
    }

    /**
     * Reverse lookup by reference over every entry; an unregistered class yields an empty string,
     * not null.
     */
    public static String findNameByType(Class type) {
        for (String key : TYPES.keySet()) {
            if (TYPES.get(key) == type) {
                return key;
            }
        }
        return "";
    }
}
