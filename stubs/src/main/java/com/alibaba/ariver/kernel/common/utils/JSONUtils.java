// Stand-in for the mini-app kernel's utilities (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Null-safe reads of fastjson objects, with a default where a value is missing or of another kind. */
public class JSONUtils {

    public static boolean contains(JSONObject json, String key) {
        return json != null && key != null && json.containsKey(key);
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, null);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        Object value = json == null || key == null ? null : json.get(key);
        return value == null ? defaultValue : value instanceof String ? (String) value : String.valueOf(value);
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        Object value = json == null || key == null ? null : json.get(key);
        if (value instanceof JSONObject) return (JSONObject) value;
        if (value instanceof String) {
            JSONObject parsed = parseObject((String) value);
            return parsed == null ? defaultValue : parsed;
        }
        return defaultValue;
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        Object value = json == null || key == null ? null : json.get(key);
        if (value instanceof JSONArray) return (JSONArray) value;
        if (value instanceof String) {
            JSONArray parsed = parseArray((String) value);
            return parsed == null ? defaultValue : parsed;
        }
        return defaultValue;
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        Object value = json == null || key == null ? null : json.get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float getFloat(JSONObject json, String key) {
        Object value = json == null || key == null ? null : json.get(key);
        if (value instanceof Number) return ((Number) value).floatValue();
        try {
            return value == null ? 0f : Float.parseFloat(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        Object value = json == null || key == null ? null : json.get(key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) return true;
            if ("false".equalsIgnoreCase((String) value)) return false;
        }
        return defaultValue;
    }

    /** The object a JSON text holds, or null when the text is empty or not a JSON object. */
    public static JSONObject parseObject(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            Object parsed = JSON.parse(text);
            return parsed instanceof JSONObject ? (JSONObject) parsed : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The object of the type that UTF-8 JSON bytes hold, or null when they are empty or do not parse. */
    public static <T> T parseObject(byte[] bytes, Class<T> type) {
        if (bytes == null || bytes.length == 0) return null;
        try {
            return JSON.parseObject(bytes, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            Object parsed = JSON.parse(text);
            return parsed instanceof JSONArray ? (JSONArray) parsed : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toString(Object json) {
        return json == null ? null : JSON.toJSONString(json);
    }

    /** The array's items as text. */
    public static List<String> toStringArray(JSONArray array) {
        if (array == null) return null;
        List<String> out = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) out.add(array.getString(i));
        return out;
    }

    /** Puts each entry of the object into the map as text; returns the map. */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> jsonToMap(JSONObject json, Map<String, T> map) {
        if (json != null && map != null) {
            for (Map.Entry<String, Object> e : json.entrySet()) {
                map.put(e.getKey(), (T) (e.getValue() == null ? null : e.getValue() instanceof String ? e.getValue() : JSON.toJSONString(e.getValue())));
            }
        }
        return map;
    }

    /** A bundle of the object's entries: text, numbers and booleans as such, nested objects as bundles. */
    public static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json == null) return bundle;
        for (Map.Entry<String, Object> e : json.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) bundle.putString(e.getKey(), (String) v);
            else if (v instanceof Integer) bundle.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) bundle.putLong(e.getKey(), (Long) v);
            else if (v instanceof Double || v instanceof Float) bundle.putDouble(e.getKey(), ((Number) v).doubleValue());
            else if (v instanceof Boolean) bundle.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof JSONObject) bundle.putBundle(e.getKey(), toBundle((JSONObject) v));
            else if (v != null) bundle.putString(e.getKey(), JSON.toJSONString(v));
        }
        return bundle;
    }
}
