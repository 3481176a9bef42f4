package com.lorradex.util;

import android.text.TextUtils;

import com.lorradex.expression.ExpressionCompiler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSON helpers of the template engine.
 */
public class JsonMerger {

    // Parses text as a JSON array; text that is not one gives the default.
    public static JSONArray parseArray(String text, JSONArray defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    // The array that text stands for: a "${expression}" is evaluated against data and may give an
    // array or its text; anything else is parsed as an array literal.
    public static JSONArray getArray(JSONObject data, String text, JSONArray defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        String t = text.trim();
        if (t.startsWith("${") && t.endsWith("}")) {
            ExpressionCompiler compiled = ExpressionCompiler.compile(t.substring(2, t.length() - 1));
            Object value = compiled != null ? compiled.evaluate(data) : null;
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
            return value instanceof String ? parseArray((String) value, defaultValue) : defaultValue;
        }
        return parseArray(t, defaultValue);
    }

    // Copies into target each key of source that target does not have, so target's own values win.
    public static void merge(JSONObject source, JSONObject target) {
        if (source == null || target == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!target.has(key)) {
                try {
                    target.put(key, source.opt(key));
                } catch (JSONException ignored) {
                    // keys from a JSONObject are never null
                }
            }
        }
    }
}
