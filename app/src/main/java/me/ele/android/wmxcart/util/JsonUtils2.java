/*
 * Static JSON helpers for cart item lists. Map keys are converted from snake_case to camelCase,
 * and every item's "step" is forced to the sign that matches the operation. toJsonObject feeds
 * each item through camelCaseKeys, and withSteps picks the positive or negative rewrite.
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

public class JsonUtils2 {

    private static final Pattern underscorePattern = Pattern.compile("_(\\w)");

    public JsonUtils2() {
    }


    /**
     * Only checks that the key is present; it does not check the type of the value.
     */
    public static int getIntOrDefault(JSONObject json, String key, int defaultV) {
        if (json != null && json.containsKey(key)) {
            return json.getInteger(key);
        }
        return defaultV;
    }

    public static boolean isEmpty(Collection<?> coll) {
        return coll == null || coll.isEmpty();

    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Null or empty input is returned as the same object. Otherwise a new HashMap is built, and if
     * two keys convert to the same name (e.g. "item_id" and "itemId") only one value survives.
     */
    public static Map<String, Object> camelCaseKeys(Map<String, Object> params) {
        if (isEmpty(params)) {
            return params;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            result.put(toCamelCase(entry.getKey()), entry.getValue());
        }
        return result;
    }

    /**
     * Each "_x" pair becomes uppercase "X", e.g. "sku_id" becomes "skuId". A leading underscore is
     * restored after conversion, so "_ab" gives "_Ab". A trailing "_" has nothing to match and
     * stays.
     */
    private static String toCamelCase(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (!str.contains("_")) {
            return str;
        }
        Matcher matcher = underscorePattern.matcher(str);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(buffer, matcher.group(1).toUpperCase());
        }
        matcher.appendTail(buffer);
        if (str.startsWith("_")) {
            buffer.insert(0, "_");
        }

        return buffer.toString();
    }



    public static JSONObject toJsonObject(Map<String, Object> map) {
        return new JSONObject(camelCaseKeys(map));
    }


    /**
     * Every element must be a Map or the cast fails. A missing or non-positive step becomes the
     * quantity when that is positive, otherwise 1. Example: {step:0, quantity:3} becomes step 3,
     * and {step:2} is unchanged.
     */
    public static JSONArray withPositiveSteps(JSONArray arr) {
        JSONArray ret = new JSONArray();
        if (arr == null) return ret;
        for (Object obj : arr) {
            JSONObject jsonObject = toJsonObject((Map<String, Object>) obj);
            int steps = getIntOrDefault(jsonObject, "step", 0);
            if (steps <= 0) {

                if (jsonObject.get("quantity") != null && jsonObject.getInteger("quantity") > 0) {
                    jsonObject.put("step", jsonObject.getInteger("quantity"));
                } else {
                    jsonObject.put("step", 1);
                }
            }
            ret.add(jsonObject);
        }
        return ret;
    }

    /**
     * Mirror of the positive case: any step of zero or above, missing included, becomes minus the
     * quantity or -1. Example: {step:2, quantity:5} becomes -5, and {} becomes -1.
     */
    public static JSONArray withNegativeSteps(JSONArray arr) {
        JSONArray ret = new JSONArray();
        if (arr == null) return ret;
        for (Object obj : arr) {
            JSONObject jsonObject = toJsonObject((Map<String, Object>) obj);

            int steps = getIntOrDefault(jsonObject, "step", 0);
            if (steps >= 0) {
                if (jsonObject.get("quantity") != null && jsonObject.getInteger("quantity") > 0) {
                    jsonObject.put("step", jsonObject.getInteger("quantity") * -1);
                } else {
                    jsonObject.put("step", -1);
                }
            }
            ret.add(jsonObject);
        }
        return ret;
    }

    public static JSONArray withSteps(JSONArray arr, boolean isIncrement) {

        if (isIncrement) {
            return withPositiveSteps(arr);
        } else {
            return withNegativeSteps(arr);
        }
    }


    /**
     * Empty input yields null. Every "new_specs" in the raw text is renamed, including inside
     * values, before parsing; only top-level keys are then camel-cased.
     */
    public static JSONObject parseSpecs(String specs) {
        if (TextUtils.isEmpty(specs)) return null;

        return toJsonObject(JSONObject.parseObject(specs.replaceAll("new_specs", "specs")));
    }
}
