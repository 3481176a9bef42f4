package me.ele.homepage.feeds.util;

import java.util.Map;

/**
 * Typed reads from untyped maps.
 */
public final class MapValues {

    private MapValues() {
    }

    /** The value under key as a string, or null when the map or the value is missing. */
    public static String getString(Map map, String key) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
