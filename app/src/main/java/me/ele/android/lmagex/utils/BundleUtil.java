/*
 * Converts between Android Bundles, plain Java maps and lists, and fastjson JSONObject and
 * JSONArray values. convertToJson walks nested maps and lists recursively, keeping only strings,
 * booleans and numbers as leaves. bundleToMap and bundleToJson copy a bundle's top-level entries
 * without converting them. mapToBundle goes the other way, storing common wrapper types with typed
 * setters and turning anything else into a JSON string.
 */
package me.ele.android.lmagex.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BundleUtil {

    private static transient IpChange $ipChange;

    /**
     * Recursive: maps become JSONObjects and lists become JSONArrays, and entries that convert to
     * null are dropped; for example, {"a": [1, x], "b": null}, where x is neither map, list,
     * string, boolean nor number, becomes {"a": [1]}.
     */
    public static Object convertToJson(Object obj) {
        if (AndroidInstantRuntime.support($ipChange , "77107")) {
            return (Object) $ipChange.ipc$dispatch("77107" , new Object[]{ obj });
        }

        if (obj instanceof Map) {
            JSONObject jsonObject = new JSONObject();
            Map map = (Map) obj;
            Set set = map.keySet();
            for (Object key : set) {
                Object value = convertToJson(map.get(key));
                if (value != null) {
                    // Map keys are cast to String, so a map with a non-String key throws
                    // ClassCastException.
                    jsonObject.put((String) key, value);
                }
            }
            return jsonObject;
        }
        if (obj instanceof List) {
            JSONArray jsonArray = new JSONArray();
            List list = (List) obj;
            for (Object value : list) {
                Object tmp = convertToJson(value);
                if (tmp != null) {
                    jsonArray.add(tmp);
                }
            }
            return jsonArray;
        }

        if (obj instanceof String || obj instanceof Boolean || obj instanceof Number) {
            return obj;
        }

        // Null and every unsupported type return null, which the map and list branches above then
        // skip.
        return null;
    }

    public static Map<String, Object> bundleToMap(Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange , "77100")) {
            return (Map<String, Object>) $ipChange.ipc$dispatch("77100" , new Object[]{ bundle });
        }

        // The bundle must be non-null; values are copied as stored, so nested Bundles and arrays
        // are not converted to maps or JSON.
        Set<String> keys = bundle.keySet();
        Map<String, Object> params = new HashMap<>();
        for (String key : keys) {
            params.put(key, bundle.get(key));
        }
        return params;
    }


    public static JSONObject bundleToJson(Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange , "77090")) {
            return (JSONObject) $ipChange.ipc$dispatch("77090" , new Object[]{ bundle });
        }

        // Same top-level copy as bundleToMap, but into a JSONObject; values are put in as-is
        // without going through convertToJson.
        Set<String> keys = bundle.keySet();
        JSONObject data = new JSONObject();
        for (String key : keys) {
            data.put(key, bundle.get(key));
        }
        return data;
    }


    public static Bundle mapToBundle(Map<String, Object> params) {
        if (AndroidInstantRuntime.support($ipChange , "77117")) {
            return (Bundle) $ipChange.ipc$dispatch("77117" , new Object[]{ params });
        }

        // A null map gives a null Bundle rather than an empty one.
        if (params == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            Object value = params.get(key);
            // Each wrapper type goes to its typed setter, so reading it back needs the matching
            // getter, such as getInt for an Integer.
            if (value instanceof String) {
                bundle.putString(key, (String) value);

            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);

            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);

            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);

            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);

            } else if (value instanceof Short) {
                bundle.putShort(key, (Short) value);

            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);

            } else {
                // Every other value, such as a Map, List, Byte or Character, is stored as its
                // fastjson JSON string, so reading it back gives a String, not the original
                // object.
                bundle.putString(key, JSON.toJSONString(value));

            }
        }
        return bundle;
    }

}
