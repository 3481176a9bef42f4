/*
 * Helpers for fastjson data: null-or-empty checks, an int getter with a default, and conversion of
 * snake_case map keys to camelCase. The step helpers build on these. Each operation map is copied
 * into a new JSONObject with camel-cased keys. Its step is then forced to a positive or a negative
 * value, and withSteps picks the direction from a boolean.
 */
package me.ele.android.wmxcart.b;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtils2 {
    /**
     * Matches an underscore followed by one word character; the captured character is the one that
     * gets upper-cased.
     */
    private static final Pattern underscorePattern = Pattern.compile("_(\\w)");

    /**
     * Returns defValue when the object is null or has no such key.
     */
    public static int getIntOrDefault(JSONObject jsonObject, String key, int defValue) {
        if (jsonObject != null && jsonObject.containsKey(key)) {
            return jsonObject.getInteger(key);
        } else {
            return defValue;
        }
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * A null or empty map is returned as the same instance. Otherwise a new HashMap gets the same
     * value objects under the converted keys. Keys that convert to the same name, such as a_b and
     * aB, collide, and whichever comes later in iteration wins.
     */
    public static Map<String, Object> convertKeysToCamelCase(Map<String, Object> originalMap) {
        if (isEmptyMap(originalMap)) {
            return originalMap;
        }
        Map<String, Object> camelCaseMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : originalMap.entrySet()) {
            camelCaseMap.put(toCamelCase(entry.getKey()), entry.getValue());
        }

        return camelCaseMap;
    }

    /**
     * Example: cart_tag becomes cartTag. For _id, the match _i becomes I, giving Id, and the
     * leading underscore is then put back, giving _Id. A trailing underscore, as in a_, has no
     * following character and stays.
     */
    private static String toCamelCase(String str) {
        if (TextUtils.isEmpty(str) || !str.contains("_")) {
            return str;
        }

        Matcher matcher = underscorePattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
        }
        matcher.appendTail(sb);
        if (str.startsWith("_")) {
            sb.insert(0, "_");
        }
        return sb.toString();
    }

    public static JSONObject toJSONObject(Map<String, Object> map) {
        return new JSONObject(convertKeysToCamelCase(map));
    }

    /**
     * 返回操作列表，每项的 key 转为驼峰，并保证 step 为正数：
     * step 大于 0 时原样保留，否则取大于 0 的 quantity，缺省为 1
     */
    public static JSONArray withPositiveSteps(JSONArray operations) {
        JSONArray jsonArray = new JSONArray();
        if (operations == null) {
            return jsonArray;
        }
        // The raw cast means every element must be a Map, which fastjson JSONObjects are; any
        // other element type throws ClassCastException here.
        for (Map operation : (Iterable<Map>) (Iterable) operations) {
            JSONObject jsonObject = JsonUtils2.toJSONObject(operation);
            //优先判断step，如果step > 0，则不做处理
            if (JsonUtils2.getIntOrDefault(jsonObject, "step", 0) <= 0) {
                // Examples: step 0 with quantity 3 gives step 3; no step and no quantity gives 1;
                // step 2 is kept as it is.
                if (jsonObject.get("quantity") == null || jsonObject.getInteger("quantity") <= 0) {
                    jsonObject.put("step", 1);
                } else {
                    jsonObject.put("step", jsonObject.getInteger("quantity"));
                }
            }
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }

    /**
     * 返回操作列表，每项的 key 转为驼峰，并保证 step 为负数：
     * step 小于 0 时原样保留，否则取 -1 * quantity（quantity 大于 0 时），缺省为 -1
     */
    public static JSONArray withNegativeSteps(JSONArray operations) {
        JSONArray jsonArray = new JSONArray();
        if (operations == null) {
            return jsonArray;
        }
        for (Map operation : (Iterable<Map>) (Iterable) operations) {
            JSONObject jsonObject = JsonUtils2.toJSONObject(operation);
            if (JsonUtils2.getIntOrDefault(jsonObject, "step", 0) >= 0) {
                // Examples: step 0 with quantity 4 gives step -4; quantity 0 or missing gives -1;
                // step -2 is kept as it is.
                if (jsonObject.get("quantity") != null && jsonObject.getInteger("quantity") > 0) {
                    jsonObject.put("step", -1 * jsonObject.getInteger("quantity"));
                } else {
                    jsonObject.put("step", -1);
                }
            }
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }

    /**
     * A true increase yields positive steps and false yields negative steps; a null list gives an
     * empty array either way.
     */
    public static JSONArray withSteps(JSONArray operations, boolean increase) {
        if (increase) {
            return withPositiveSteps(operations);
        } else {
            return withNegativeSteps(operations);
        }
    }
}
