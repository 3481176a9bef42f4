/*
 * Static, stateless helpers that convert dp sizes to pixels through the display density, copy
 * string maps between JSONObject, Bundle and HashMap forms, hash text with MD5 into hex, and test
 * strings for blankness; the private constructor keeps the class from being instantiated.
 */
package me.ele;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class AppUtils {
    private AppUtils() {
    }

    public static int dpToPx(Resources resources, float dp){
        // Rounds to the nearest whole pixel, e.g. 10dp at density 1.5 gives 15.
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    /**
     * Keeps the fractional pixel value, e.g. 10dp at density 1.5 gives 15.0f.
     */
    public static float dpToPxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Nullable
    public static Map<String, String> jsonToMap(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            // Passing null as the fallback lets the check below skip keys for which optString
            // yields no string.
            String value = json.optString(key, null);
            if (value != null) {
                map.put(key, value);
            }
        }

        return map;
    }

    public static Bundle bundleFromMap(Map<String, String> map){
        Bundle bundle = new Bundle();
        for (String key : map.keySet()){
            String value = map.get(key);
            // Null values are skipped, so the Bundle holds only keys with a value.
            if (value != null){
                bundle.putString(key, value);
            }
        }
        return bundle;
    }

    public static JSONObject jsonFromMap(Map<String, String> map) {
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (value != null) {
                try {
                    json.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return json;
    }

    /**
     * Returns a new map; a null or empty argument adds nothing, and on a shared key the second
     * map's value wins because it is copied last.
     */
    public static Map<String, String> mergeMaps(@Nullable Map<String, String> firstMap, @Nullable Map<String, String> secondMap) {
        Map<String, String> result = new HashMap<>();

        if (firstMap != null && !firstMap.isEmpty()) {
            result.putAll(firstMap);
        }

        if (secondMap != null && !secondMap.isEmpty()) {
            result.putAll(secondMap);
        }

        return result;
    }

    public static String md5(String text) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(text.getBytes(), 0, text.length());
            // Signum 1 reads the digest as positive; toString(16) drops leading zeros, so the
            // result can be shorter than 32 hex digits.
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            // Without an MD5 provider, the input comes back unchanged.
            return text;
        }
    }

    public static boolean isBlank(String s){
       // Null, empty and whitespace-only strings all count as blank.
       return s == null || "".equals(s.trim());
    }
}
