/*
 * Small static helpers for org.json data and strings; copy and merge each start from a new
 * JSONObject and fill it through copyInto.
 */
package com.lorradex.json;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.settings4.DownloadSettings;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 772, 57})
public class JsonUtils2 {


    // Parses the value's string form, so 42 or "42" give 42; a missing key, "4.2" or an
    // out-of-range number makes Long.valueOf throw and gives 0.
    public static long optLong(JSONObject response, String key) {
        if (response == null) {
            return 0;
        }
        String optString = response.optString(key);
        try {
            return Long.valueOf(optString);
        } catch (NumberFormatException unused) {
            return 0;
        }
    }

    // The patch MIME type is only recognised while the setting is enabled (default on).
    public static boolean isPatchMime(DownloadSettings settings, String mime) {
        if (settings == null || settings.getIntWithDefault("apk_update_handler_enable", 1) != 1) {
            return false;
        }
        return "application/ttpatch".equals(mime);
    }

    // Copies top-level entries only, so nested objects are shared with src; keys already in dst
    // are overwritten, and a JSONException keeps what was copied so far.
    public static JSONObject copyInto(JSONObject src, JSONObject dst) {
        if (src != null && dst != null) {
            try {
                for (Iterator<String> it2 = src.keys(); it2.hasNext(); ) {
                    String name = it2.next();
                    dst.put(name, src.get(name));
                }
            } catch (JSONException unused) {
            }
        }
        return dst;
    }

    @NonNull
    public static JSONObject copy(JSONObject response) {
        return copyInto(response, new JSONObject());
    }

    @NonNull
    public static JSONObject merge(JSONObject... objs) {
        JSONObject target = new JSONObject();
        if (objs == null || objs.length == 0) {
            return target;
        }
        for (JSONObject obj : objs) {
            if (obj != null) {
                copyInto(obj, target);
            }
        }
        return target;
    }

    // Skips null and empty strings, so ("", null, "x") gives "x".
    public static String firstNotEmpty(String... s) {
        for (String str : s) {
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        return "";
    }
}
