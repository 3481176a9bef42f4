/*
 * Reads a nested value from a fastjson JSONObject by a dot-separated key path, descending one
 * object per key. getValueByPath drives the walk and getSubObject fetches each intermediate
 * object, turning any failure into null, so a bad path yields null rather than an exception.
 */
package me.ele.unifyui.json;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.log.LogUtil2;

public class JsonPathUtils {

    private  static final String TAG = "a";

    /**
     * Walks a dot-separated path (e.g. "a.b.c") and returns the value at its end, or null.
     */
    @Nullable
    public static Object getValueByPath(@NonNull JSONObject json, @NonNull String path) {
        if (json == null || TextUtils.isEmpty(path)) {
            return null;
        }

        // The dot is escaped because split takes a regex; "a.b.c" gives three keys, so "a" and "b"
        // must hold objects while "c" may hold any type.
        String [] keys = path.split("\\.");
        JSONObject object = json;

        for (int i = 0; i < keys.length; i++) {
            // Null when getSubObject failed or the key held null.
            if (object == null) {
                return null;
            }
            String key = keys[i];
            if (i == keys.length - 1) {
                return object.get(key);
            }

            if (!object.containsKey(key)) {
                return null;
            }

            object = getSubObject(object, key);
        }

        // Reached only when split yields no keys, as for the path ".".
        return null;
    }

    @Nullable
    public static JSONObject getSubObject(@NonNull JSONObject parent, @NonNull String key) {
        try {
            return parent.getJSONObject(key);
        } catch (Throwable e) {
            LogUtil2.error(TAG, "---[getJsonObject]---error---" + e);
        }

        return null;
    }
}
