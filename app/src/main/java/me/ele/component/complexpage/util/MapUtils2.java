package me.ele.component.complexpage.util;

import java.util.Map;

public class MapUtils2 {

    /**
     * Gets a value from a map as a String, or an empty string if there is none.
     */
    @SuppressWarnings("rawtypes")
    public static String getString(Map map, String key) {
        // map must not be null, or this throws. A missing key and a null value both give "".
        Object result = map.get(key);
        if (result == null) {
            return "";
        }

        return result.toString();
    }

    @SuppressWarnings("rawtypes")
    public static boolean getBoolean(Map map, String key) {
        Object result = map.get(key);
        // Only a real Boolean counts, so the string "true" or the number 1 gives false.
        if (result == null || !(result instanceof Boolean)) {
            return false;
        }

        return (Boolean) result;
    }

}
