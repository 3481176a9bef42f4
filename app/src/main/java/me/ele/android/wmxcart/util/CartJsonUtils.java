/*
 * Prepares cart records as fastjson objects by converting map keys from snake_case to camelCase
 * and forcing each record's step to a sign that matches the operation: positive for adding,
 * negative for removing. withSteps picks the direction. The two step methods convert every record
 * through toJsonObject and then read step and quantity from the converted keys.
 */
package me.ele.android.wmxcart.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class CartJsonUtils {

    public static int getIntOrDefault(JSONObject obj, String key, int defaultValue) {
        if (obj != null && obj.containsKey(key)) {
            return obj.getInteger(key);
        }
        return defaultValue;
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * A null or empty map is returned as the same instance; otherwise a new HashMap is built. If
     * two keys convert to the same name, such as a_b and aB, only one of their values survives.
     */
    public static Map<String, Object> camelCaseKeys(Map<String, Object> params) {
        if (CartJsonUtils.isMapEmpty(params)) {
            return params;
        }

        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            result.put(toCamelCase(entry.getKey()), entry.getValue());
        }
        return result;
    }

    private static String toCamelCase(String s) {
        if (!TextUtils.isEmpty(s) && s.contains("_")) {
            Matcher matcher = UNDERSCORE_PATTERN.matcher(s);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                // Each underscore and the word character after it become that character in upper
                // case, so shop_id becomes shopId. Since \w also matches digits, item_2 becomes
                // item2.
                matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
            }
            matcher.appendTail(sb);

            // The match consumes a leading underscore, so it is put back here: _item_id first
            // becomes ItemId and then _ItemId.
            if (s.startsWith("_")) {
                sb.insert(0, "_");
            }
            return sb.toString();
        }
        return s;
    }

    public static JSONObject toJsonObject(Map<String, Object> map) {
        return new JSONObject(camelCaseKeys(map));
    }

    public static JSONArray withPositiveSteps(JSONArray records) {
        JSONArray result = new JSONArray();

        if (records == null) {
            return result;
        }

        for (Object _record : records) {
            JSONObject record = CartJsonUtils.toJsonObject((Map<String, Object>) _record);
            // A missing or non-positive step is replaced: {quantity:3} gets step 3, {quantity:0}
            // gets step 1, and {step:2} is kept as it is.
            if (CartJsonUtils.getIntOrDefault(record, "step", 0) <= 0) {
                if (record.get("quantity") != null && record.getInteger("quantity") > 0) {
                    record.put("step", record.getInteger("quantity"));
                } else {
                    record.put("step", 1);
                }
            }
            result.add(record);
        }

        return result;
    }

    public static JSONArray withNegativeSteps(JSONArray records) {
        JSONArray result = new JSONArray();

        if (records == null) {
            return result;
        }

        for (Object _record : records) {
            JSONObject record = CartJsonUtils.toJsonObject((Map<String, Object>) _record);
            // A missing, zero or positive step is replaced by the negated quantity or by -1. For
            // example, {step:5, quantity:2} becomes step -2, while {step:-3} is kept.
            if (CartJsonUtils.getIntOrDefault(record, "step", 0) >= 0) {
                if (record.get("quantity") != null && record.getInteger("quantity") > 0) {
                    record.put("step", record.getInteger("quantity") * -1);
                } else {
                    record.put("step", -1);
                }
            }
            result.add(record);
        }
        return result;
    }

    public static JSONArray withSteps(JSONArray records, boolean isAdd) {
        if (isAdd) {
            return withPositiveSteps(records);
        } else {
            return withNegativeSteps(records);
        }
    }

    private static final Pattern UNDERSCORE_PATTERN = Pattern.compile("_(\\w)");
}
