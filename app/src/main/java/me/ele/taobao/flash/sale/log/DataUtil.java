package me.ele.taobao.flash.sale.log;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Conversions between the JSON and map forms the flash sale logs and bridges pass around.
 */
public final class DataUtil {

    private DataUtil() {
    }

    /**
     * Never null: a null or unreadable object gives an empty one.
     */
    public static JSONObject toOrgJson(com.alibaba.fastjson.JSONObject json) {
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json.toJSONString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Each header's values joined with ","; headers without a name are left out.
     */
    public static Map<String, String> convertHeaders(Map<String, List<String>> headers) {
        Map<String, String> result = new HashMap<>();
        if (headers == null) {
            return result;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null) {
                result.put(entry.getKey(), entry.getValue() == null ? "" : TextUtils.join(",", entry.getValue()));
            }
        }
        return result;
    }

    /**
     * Nested objects become maps and arrays lists; JSON null becomes null. A null object gives
     * null.
     */
    public static Map<String, Object> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, convert(json.opt(key)));
        }
        return map;
    }

    private static Object convert(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
