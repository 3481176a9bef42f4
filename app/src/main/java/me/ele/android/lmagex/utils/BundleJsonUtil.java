/*
 * Converts between Android Bundles and string-keyed maps or fastjson JSONObjects. The two
 * Bundle-to-other methods copy every value as is. jsonToBundle maps each JSON value to a typed
 * Bundle entry by its runtime class and stores anything else, including nested objects, arrays,
 * booleans and nulls, as its JSON text.
 */
package me.ele.android.lmagex.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BundleJsonUtil {
    /**
     * The bundle must be non-null, since keySet is called on it; values are not converted, so a
     * nested Bundle stays a Bundle in the map.
     */
    public static Map<String, Object> bundleToMap(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        Map<String, Object> map = new HashMap<>();

        for (String key : keys) {
            Object obj = bundle.get(key);
            map.put(key, obj);
        }

        return map;
    }

    public static JSONObject bundleToJson(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        JSONObject jsonObject = new JSONObject();
        for (String key : keys) {
            Object obj = bundle.get(key);
            jsonObject.put(key, obj);
        }

        return jsonObject;
    }

    public static Bundle jsonToBundle(JSONObject json) {
        if (json == null) return null;

        Bundle bundle = new Bundle();

        for (String key : json.keySet()) {
            Object object = json.get(key);
            // Checks run in this order. A BigDecimal value matches no typed branch and is stored
            // as a string.
            if (object instanceof String) {
                bundle.putString(key, (String) object);
            } else if (object instanceof Integer) {
                bundle.putInt(key, (Integer) object);
            } else if (object instanceof Double) {
                bundle.putDouble(key, (Double) object);
            } else if (object instanceof Float) {
                bundle.putFloat(key, (Float) object);
            } else if (object instanceof Long) {
                bundle.putLong(key, (Long) object);
            } else if (object instanceof Short) {
                bundle.putLong(key, (Short) object);
            } else {
                // A nested object {"x":1} is stored as the string {"x":1}, true as "true", and a
                // null value as "null".
                bundle.putString(key, JSON.toJSONString(object));
            }
        }

        return bundle;
    }
}
