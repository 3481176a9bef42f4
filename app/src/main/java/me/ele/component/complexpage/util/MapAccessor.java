/*
 * Static helpers that read a raw Map entry by key and return a fallback instead of null; src
 * itself must not be null.
 */
package me.ele.component.complexpage.util;

import java.util.Map;

public class MapAccessor {

    public static String getString(Map src, String key) {
        Object value = src.get(key);
        return value != null ? value.toString() : "";
    }

    public static boolean getBoolean(Map src, String key) {
        Object value = src.get(key);
        // A non-Boolean value, such as the string "true", gives false.
        return value != null && value instanceof Boolean ? (Boolean) value : false;
    }
}
