package com.taobao.themis.kernel.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads nested values from fastjson objects without throwing when a value has another type.
 */
public final class JSONExt {

    private JSONExt() {
    }

    /** The object under the key, or null when it is missing or no object. */
    public static JSONObject getJSONObjectSafely(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        Object value = json.get(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    /** The array under the key, or null when it is missing or no array. */
    public static JSONArray getJSONArraySafely(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        Object value = json.get(key);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }
}
