package com.alibaba.analytics.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    /**
     * Copies a map with each value turned into text (StringUtils.convertObjectToString); null in,
     * null out.
     */
    public static Map<String, String> convertObjectMapToStringMap(Map<String, ?> map) {
        if (map == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            result.put(entry.getKey(), StringUtils.convertObjectToString(entry.getValue()));
        }
        return result;
    }
}
