/*
 * Converts snake_case parameter keys to camelCase and flattens a parameter map into a JSONObject,
 * folding keys that end in "[]" into lists; toCamelCaseJson chains the two steps.
 */
package me.ele.foodchannel.emagex.filterbar;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;

public class ParamUtils {
    private static final Pattern UNDERSCORE_PATTERN = Pattern.compile("_(\\w)");

    public static Map<String, Object> camelCaseKeys(Map<String, Object> map) {
        if (CollectionUtils2.isMapEmpty(map)) return map;
        // IdentityHashMap compares keys by reference, so source keys "a_b" and "aB" both survive
        // here as separate "aB" entries, and toJsonWithArrays then keeps only one of them.
        Map<String, Object> newMap = new IdentityHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            newMap.put(toCamelCase(entry.getKey()), entry.getValue());
        }
        return newMap;
    }

    public static String toCamelCase(String str) {
        if (StringUtils2.isEmpty(str) || !str.contains("_")) {
            return str;
        }

        Matcher matcher = UNDERSCORE_PATTERN.matcher(str);
        StringBuffer result = new StringBuffer();

        while (matcher.find()) {
            // Each underscore plus the next word character becomes that character in upper case,
            // so "shop_id_list" gives "shopIdList"; since \w also matches "_", "a__b" gives "a_b".
            matcher.appendReplacement(result, matcher.group(1).toUpperCase());
        }
        matcher.appendTail(result);

        // 处理可能的前导下划线
        if (str.startsWith("_")) {
            // A leading "_x" has already become "X" by this point, so "_abc" ends up as "_Abc".
            result.insert(0, "_");
        }

        return result.toString();
    }


    public static JSONObject toCamelCaseJson(Map<String, Object> fields){
        fields = camelCaseKeys(fields);
        return toJsonWithArrays(fields);
    }
    /**
     * 将 Map 转换为 JSONObject，并处理数组字段（key 以 [] 结尾的情况）
     * @param paramsMap 原始参数 Map
     * @return 转换后的 JSONObject
     */
    public static JSONObject toJsonWithArrays(Map<String, Object> paramsMap) {
        // Returns null, not an empty object, for a null or empty map.
        if (CollectionUtils2.isMapEmpty(paramsMap)) return null;
        Map<String, Object> processed = new HashMap<>();

        // Keys that end in "[]" become lists; every other value is stored through String.valueOf,
        // so 3 becomes "3" and null becomes "null".
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            String key = entry.getKey();

            // 处理数组字段（key 以 [] 结尾）
            if (key.endsWith("[]")) {
                Object value = entry.getValue();
                if (value == null) continue;

                // The base key is cut at the first '[', so entries "ids[]"=1 and "ids[]"=2 give
                // {"ids":["1","2"]}; null values are dropped.
                String baseKey = key.substring(0, key.indexOf('['));
                List<String> list;

                // 累积值到 List
                if (processed.containsKey(baseKey) && processed.get(baseKey) instanceof List) {
                    list = (List<String>) processed.get(baseKey);
                } else {
                    // A base key with no value yet, or one holding a plain string, gets a fresh
                    // list, and that list replaces the string.
                    list = new ArrayList<>();
                }
                list.add(value.toString());
                processed.put(baseKey, list);
            } else {
                // 普通字段
                processed.put(key, String.valueOf(entry.getValue()));
            }
        }
        // Map 转 JSONObject
        return new JSONObject(processed);
    }
}
