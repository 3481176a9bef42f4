package me.ele.wm.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the extra-info strings that pages and carts pass on: a JSON object whose values become
 * strings.
 */
public final class ExtraParser {

    private ExtraParser() {
    }

    /**
     * Never null: an empty, malformed or non-object string gives an empty map; null values are
     * left out.
     */
    public static Map<String, String> parse(String extra) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(extra)) {
            return result;
        }
        try {
            Object parsed = JSON.parse(extra);
            if (parsed instanceof JSONObject) {
                for (Map.Entry<String, Object> entry : ((JSONObject) parsed).entrySet()) {
                    if (entry.getValue() != null) {
                        result.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        } catch (RuntimeException e) {
            WmLogger.log("ExtraParser", "parse failed: " + e.getMessage());
        }
        return result;
    }

    public static Map<String, String> parseToMap(String extra) {
        return parse(extra);
    }
}
