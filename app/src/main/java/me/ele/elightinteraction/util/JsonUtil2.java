/*
 * Wraps fastjson serialization, parsing and typed field reads so that any Throwable becomes a null
 * result or a caller-supplied default instead of propagating. Each getXxxOrDefault variant
 * delegates to the matching nullable getter and uses the default only when that getter returns
 * null. The string, boolean and long readers first check for a non-null object that contains the
 * key. The object, array, integer and float getters call fastjson directly and rely on the catch
 * block for a null object or a failed conversion.
 */
package me.ele.elightinteraction.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JsonUtil2 {

    private static final String TAG = "JsonUtil";

    public static String toJson(@NonNull Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Throwable t) {
            // A serialization failure returns null, so callers must null-check even though the
            // input is non-null.
            return null;
        }
    }

    public static <T> T toJavaObject(@NonNull JSONObject object, Class<T> clazz) {
        try {
            return object.toJavaObject(clazz);
        } catch (Throwable t) {
            return null;
        }
    }

    @Nullable
    public static JSONObject parse(@NonNull String content) {
        try {
            return JSON.parseObject(content);
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean hasKey(JSONObject object, String key) {
        // Returns false for a null object or key rather than throwing.
        return object != null && key != null && object.containsKey(key);
    }

    @Nullable
    public static String getString(JSONObject object, @NonNull String key) {
        return getStringOrDefault(object, key, null);
    }

    @Nullable
    public static String getStringOrDefault(JSONObject object, @NonNull String key, @Nullable String def) {
        try {
            // The default is returned when the key is absent and when conversion throws. A present
            // key whose value is null makes fastjson return null, not the default.
            if (object != null && object.containsKey(key)) {
                return object.getString(key);
            }
        } catch (Throwable t) {
            // fall back to the default
        }
        return def;
    }

    @Nullable
    public static Boolean getBoolean(JSONObject object, @NonNull String key) {
        try {
            if (object != null && object.containsKey(key)) {
                return object.getBoolean(key);
            }
        } catch (Throwable t) {
            // fall back to null
        }
        return null;
    }

    public static boolean getBooleanOrDefault(JSONObject object, @NonNull String key, boolean def) {
        // Null from getBoolean covers a missing key, a null object and an unconvertible value, so
        // all three fall back to def.
        final Boolean val = getBoolean(object, key);
        return val != null ? val : def;
    }

    @Nullable
    public static Long getLong(JSONObject object, @NonNull String key) {
        try {
            if (object != null && object.containsKey(key)) {
                return object.getLong(key);
            }
        } catch (Throwable t) {
            // fall back to null
        }
        return null;
    }

    public static long getLongOrDefault(JSONObject object, @NonNull String key, long def) {
        // Same rule as getBooleanOrDefault: an absent key or a failed conversion yields def, and
        // unboxing happens only on a non-null value.
        Long val = getLong(object, key);
        return val != null ? val : def;
    }

    @Nullable
    public static JSONObject getJsonObjectAt(@NonNull JSONArray array, int index) {
        try {
            // An out-of-range index, or an element that cannot become a JSONObject, is caught and
            // turned into null.
            return array.getJSONObject(index);
        } catch (Throwable t) {
            return null;
        }
    }

    @Nullable
    public static JSONObject getJsonObject(JSONObject object, String key) {
        try {
            // There is no null or containsKey guard here, so a null object throws inside the try
            // and yields null, as does a value fastjson cannot convert.
            return object.getJSONObject(key);
        } catch (Throwable t) {
            return null;
        }
    }


    @Nullable
    public static JSONArray getJsonArray(JSONObject object, String key) {
        try {
            return object.getJSONArray(key);
        } catch (Throwable t) {
            return null;
        }
    }

    @Nullable
    public static Integer getInteger(JSONObject object, String key) {
        try {
            return object.getInteger(key);
        } catch (Throwable t) {
            return null;
        }
    }

    @Nullable
    public static Float getFloat(JSONObject object, String key) {
        try {
            return object.getFloat(key);
        } catch (Throwable t) {
            return null;
        }
    }

}
