/*
 * Converts fastjson objects to plain maps. toMap copies each top-level entry of a JSONObject into
 * a new HashMap, and toStringMap turns map values into strings through the analytics StringUtils
 * helper.
 */
package me.ele.newretail.submit.util;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class JsonMapUtils {

    /**
     * A null input yields an empty map. Nested values are put in as the same references that get
     * returns, without conversion.
     */
    public static Map<String, Object> toMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        if (jsonObject == null) {
            return map;
        }
        Set<String> keys = jsonObject.keySet();
        if (null != keys && keys.size() > 0) {
            for (String key : keys) {
                map.put(key, jsonObject.get(key));
            }
        }
        return map;
    }

    /**
     * Unlike toMap, this returns null for a null or empty input. Entries with a null key are
     * dropped.
     */
    public static Map<String, String> toStringMap(Map<String, Object> map) {
        if (map != null) {
            Map<String, String> stringMap = new HashMap<>();
            if (null != map && map.size() > 0) {
                Iterator<String> iterator = map.keySet().iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = StringUtils.convertObjectToString(map.get(key));
                        if (key != null) {
                            stringMap.put(key, value);
                        }
                    }
                    return stringMap;
                }
            }
        }
        return null;
    }
}
