/*
 * Converts fastjson objects into plain HashMaps, and such maps into string-valued ones.
 */
package me.ele.newretail.submit.checkout;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapUtils2 {

    /**
     * Copies only the top level and puts nested values in unchanged; null input gives an empty map
     * rather than null.
     */
    public static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Set<String> keys = json.keySet();
        if (keys != null && keys.size() > 0) {
            for (String k : keys) {
                map.put(k, json.get(k));
            }
        }
        return map;
    }

    /**
     * 转换为字符串Map，传入null或空Map时返回null
     */
    public static Map<String, String> toStringMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        if (map == null || map.size() < 1) {
            return null;
        }
        Iterator<String> it = map.keySet().iterator();
        if (it == null) {
            return null;
        }
        while (it.hasNext()) {
            String k = it.next();
            // Each value is turned into text by the analytics StringUtils helper; an entry with a
            // null key is dropped.
            String v = StringUtils.convertObjectToString(map.get(k));
            if (k == null) {
                continue;
            }
            result.put(k, v);
        }
        return result;
    }
}
