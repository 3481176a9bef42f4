/*
 * Parsing helpers: lenient int parsing, packing a dotted version string into one long, and copying
 * JSONObject entries into a map.
 */
package com.taobao.highway.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.Map;

import me.ele.base.j.a_2;

import org.json.JSONObject;

public class ParseUtil {
    private static final String TAG = "ParseUtil";

    static {
        ReportUtil.addClassCallTime(109843869);
    }

    /**
     * Returns defaultValue for null, empty or unparsable text; only the unparsable case is logged.
     */
    public static int parseInt(final String value, final int defaultValue) {
        int res = defaultValue;
        if (value == null || value.length() == 0) {
            return defaultValue;
        }
        try {
            res = Integer.parseInt(value);
        } catch (final Exception ignored) {
            a_2.e(TAG, "error while parsing " + value);
        }
        return res;
    }

    /**
     * An empty version yields 0 whatever defaultV is. A part that fails to parse becomes defaultV,
     * parts beyond the fifth are ignored, and absent parts stay 0.
     */
    public static long parseVersionToLong(String version, int defaultV) {
        if (TextUtils.isEmpty(version)) {
            return 0;
        }
        String[] sVersion = version.split("\\.");
        long[] lV = new long[5];
        if (sVersion == null) {
            return 0;
        }
        for (int i = 0; i < sVersion.length && i < lV.length; i++) {
            lV[i] = parseInt(sVersion[i], defaultV);
        }

        // pack up to five version parts into one long
        long result = (lV[0] << 56) | ((long) lV[1] << 48) | ((long) lV[2] << 32) | ((long) lV[3] << 8)
            | (long) lV[4];
        // For "1.2.3" the parts are [1,2,3,0,0], giving (1<<56)|(2<<48)|(3<<32).
        return result;
    }

    // put each key value pair in JSONObject to the map
    public static void putJSONObjectToMap(JSONObject jsonObject, Map map) {
        if (jsonObject == null) {
            return;
        }

        // opt returns the raw value, so nested objects and arrays are stored as JSONObject or
        // JSONArray, and any existing map keys with the same name are overwritten.
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, jsonObject.opt(key));
        }
    }
}
