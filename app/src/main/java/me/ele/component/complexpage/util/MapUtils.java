/*
 * Static helpers that read typed values from an untyped map and return fallbacks instead of null.
 */
package me.ele.component.complexpage.util;

import java.util.Map;

public class MapUtils {

    /**
     * Any non-null value goes through toString, so an Integer 5 gives "5"; a missing key gives an
     * empty string.
     */
    public static String getString(Map data, String key) {
        Object obj = data.get(key);
        if (obj != null) {
            return obj.toString();
        }
        return "";
    }

    /**
     * Only a real Boolean counts, so the string "true" gives false.
     */
    public static boolean getBoolean(Map data, String key) {
        Object obj = data.get(key);
        if (obj != null && obj instanceof Boolean) {
            return (boolean) obj;
        }
        return false;
    }
}
