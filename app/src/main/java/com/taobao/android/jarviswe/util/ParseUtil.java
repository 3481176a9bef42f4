/*
 * Turns strings and JSON into typed Java values: tolerant integer parsing, packing a dotted
 * version string into one comparable long, and copying JSON objects between the org.json and
 * fastjson forms. parseVersionToLong builds on parseVersionInt, and VersionUtils compares versions
 * through it. jsonObjectToMap and jsonArrayToVector call each other to turn nested fastjson trees
 * into HashMap and Vector trees. None of the methods throw on bad content; they fall back to
 * defaults, skip entries or return what was built so far.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tmall.android.dai.internal.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {
    private static final String TAG = "ParseUtil";

    /**
     * Drops every non-digit character before parsing, so "3-beta" gives 3; a part with no digits
     * becomes "" and the parse failure returns defaultVal.
     */
    public static int parseVersionInt(String v, int defaultVal) {
        if (v == null || v.length() == 0) {
            return defaultVal;
        }

        int val;
        try {
            val = Integer.parseInt(v.replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            val = defaultVal;
        }

        return val;
    }

    /**
     * Unlike parseVersionInt, the text must be a plain integer; anything else logs an error and
     * returns defaultVal.
     */
    public static int parseInt(String v, int defaultVal) {
        if (v == null || v.length() == 0) {
            return defaultVal;
        }

        int val;
        try {
            val = Integer.parseInt(v);
        } catch (Exception e) {
            val = defaultVal;
            LogUtil.e(TAG, "error while parsing " + v);
        }

        return val;
    }

    /**
     * Empty or null input returns 0, not defaultValue; defaultValue only replaces parts with no
     * parsable digits.
     */
    public static long parseVersionToLong(String versionName, int defaultValue) {
        if (TextUtils.isEmpty(versionName)) {
            return 0;
        }
        String[] subVersions = versionName.split("\\.");
        long[] versions = new long[5];
        if (subVersions == null) {
            return 0;
        }
        for (int i = 0; i < subVersions.length; i++) {
            versions[i] = parseVersionInt(subVersions[i], defaultValue);
        }

        // Parts not present stay 0, so "1.2.3" packs to 1<<56 | 2<<48 | 3<<32 and "1.10" is
        // greater than "1.9", because 10 and 9 are compared as numbers.
        return versions[0] << 56 | versions[1] << 48 | versions[2] << 32 | versions[3] << 8 | versions[4];
    }

    /**
     * Copies values as they are, nested org.json objects included, and overwrites keys dstJo
     * already has; a key that put rejects is printed and skipped.
     */
    public static void putJSONObjectToMap(JSONObject srcJo, JSONObject dstJo) {
        if (srcJo != null) {
            Iterator<String> iterator = srcJo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    dstJo.put(key, srcJo.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies every entry of srcJo into the fastjson object dstJo, replacing values under the same
     * key; nested objects and arrays are copied as fastjson ones.
     */
    public static void putJSONObjectToMap(JSONObject srcJo, com.alibaba.fastjson.JSONObject dstJo) {
        if (srcJo != null) {
            Iterator<String> iterator = srcJo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = srcJo.opt(key);
                if (value instanceof JSONObject || value instanceof org.json.JSONArray) {
                    // Serialising to text and parsing it again turns the nested org.json object or
                    // array into the matching fastjson type.
                    value = com.alibaba.fastjson.JSON.parse(value.toString());
                } else if (value == JSONObject.NULL) {
                    // The org.json NULL marker is stored as a Java null.
                    value = null;
                }
                dstJo.put(key, value);
            }
        }
    }

    /**
     * A null json or a failure partway is caught, so the result may be empty or partial.
     */
    public static Map<String, Object> jsonObjectToMap(com.alibaba.fastjson.JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            for (String key : json.keySet()) {
                Object value = json.get(key);
                if (value instanceof com.alibaba.fastjson.JSONObject) {
                    map.put(key, jsonObjectToMap((com.alibaba.fastjson.JSONObject) value));
                } else if (value instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) value;
                    // A key whose array is empty is left out of the map entirely.
                    if (jsonArray.size() == 0) {
                        continue;
                    }
                    map.put(key, jsonArrayToVector(jsonArray));
                } else {
                    map.put(key, value);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return map;
    }

    /**
     * Elements keep their order; nested objects become maps and nested arrays become vectors.
     */
    public static Vector jsonArrayToVector(JSONArray jsonArray) {
        Vector vector = new Vector();
        try {
            for (Object object : jsonArray) {
                if (object instanceof com.alibaba.fastjson.JSONObject) {
                    vector.add(jsonObjectToMap((com.alibaba.fastjson.JSONObject) object));
                } else if (object instanceof JSONArray) {
                    JSONArray subArray = (JSONArray) object;
                    if (subArray.size() == 0) {
                        // Empty inner arrays are skipped, so later elements shift down one index.
                        continue;
                    }
                    vector.add(jsonArrayToVector(subArray));
                } else {
                    vector.add(object);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return vector;
    }
}
