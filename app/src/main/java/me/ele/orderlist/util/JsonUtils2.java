/*
 * Wraps fastjson parsing, field lookup and conversion so that callers get null or a fallback value
 * instead of an exception. Each wrapper catches any Throwable from the library call, passes a
 * short tagged message to logError and returns its null or default result. The OrDefault variants
 * build on the nullable getters, and logError forwards to LogUtils2 at warn level unless the
 * logEnabled switch is off.
 */
package me.ele.orderlist.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class JsonUtils2 {

    private static final String TAG = "JsonUtils";
    /**
     * Switch read by logError on every failure; while it is true each caught Throwable is written
     * as a warning, and setting it false silences them without changing any return value.
     */
    private static boolean logEnabled = true;
    
    private JsonUtils2() {
        //no instance
    }

    @Nullable
    public static JSONObject parseJsonObject(@NonNull String text) {
        // Starts as null so that a parse failure, caught below, makes the method return null
        // rather than throw.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(text);
        } catch (Throwable th) {
            logError("---[parseObject]---error---" + th);
        }
        return jsonObject;
    }

    @Nullable
    public static JSONArray getJsonArray(@NonNull JSONObject jsonObject, @NonNull String key) {
        JSONArray array = null;
        try {
            array = jsonObject.getJSONArray(key);
        } catch (Throwable th) {
            logError("---[getJsonArray]---error---" + th);
        }
        return array;
    }

    @Nullable
    public static JSONObject getJsonObject(@NonNull JSONObject jsonObject, @NonNull String key) {
        JSONObject subObject = null;
        try {
            subObject = jsonObject.getJSONObject(key);
        } catch (Throwable th) {
            logError("---[getJsonObject]---error---" + th);
        }
        return subObject;
    }

    /**
     * An index outside the array, or an element fastjson cannot turn into a JSONObject, is caught
     * here and yields null.
     */
    @Nullable
    public static JSONObject getJsonObjectAt(@NonNull JSONArray jsonArray, int index) {
        JSONObject subObject = null;
        try {
            subObject = jsonArray.getJSONObject(index);
        } catch (Throwable th) {
            logError("---[getJsonObject]---error---" + th);
        }
        return subObject;
    }

    @Nullable
    public static Boolean getBoolean(@NonNull JSONObject jsonObject, @NonNull String key) {
        Boolean value = null;
        try {
            value = jsonObject.getBoolean(key);
        } catch (Throwable th) {
            logError("---[getBoolean]---error---" + th);
        }
        return value;
    }

    /**
     * Any null from getBoolean, whether the library returned it or a failure was caught, becomes
     * defaultValue; for example, a failing read with defaultValue true returns true.
     */
    public static boolean getBooleanOrDefault(@NonNull JSONObject jsonObject, @NonNull String key, boolean defaultValue) {
        Boolean value = getBoolean(jsonObject, key);
        return value != null ? value : defaultValue;
    }

    @Nullable
    public static Integer getInteger(@NonNull JSONObject jsonObject, @NonNull String key) {
        Integer value = null;
        try {
            value = jsonObject.getInteger(key);
        } catch (Throwable th) {
            logError("---[getInteger]---error---" + th);
        }
        return value;
    }

    /**
     * Unboxes through getInteger, so a caught conversion failure, such as text that is not a
     * number, falls back to defaultValue instead of throwing.
     */
    public static int getIntegerOrDefault(@NonNull JSONObject jsonObject, @NonNull String key, int defaultValue) {
        Integer value = getInteger(jsonObject, key);
        return value != null ? value : defaultValue;
    }

    @Nullable
    public static Long getLong(@NonNull JSONObject jsonObject, @NonNull String key) {
        Long value = null;
        try {
            value = jsonObject.getLong(key);
        } catch (Throwable th) {
            logError("---[getLong]---error---" + th);
        }
        return value;
    }

    public static long getLongOrDefault(@NonNull JSONObject jsonObject, @NonNull String key, long defaultValue) {
        Long value = getLong(jsonObject, key);
        return value != null ? value : defaultValue;
    }

    @Nullable
    public static String getString(@NonNull JSONObject jsonObject, @NonNull String key) {
        // Passes a null default, so the result is whatever jsonObject.getString gives, or null
        // after a caught failure.
        String value = getStringOrDefault(jsonObject, key, null);
        return value;
    }

    /**
     * Returns the default value only when reading the key fails.
     */
    @Nullable
    public static String getStringOrDefault(@NonNull JSONObject jsonObject, @NonNull String key, @Nullable String defaultValue) {
        // The default is only kept when getString throws; a successful call overwrites it even
        // when that call returns null.
        String value = defaultValue;
        try {
            value = jsonObject.getString(key);
        } catch (Throwable th) {
            logError("---[getString]---error---" + th);
        }
        return value;
    }

    @Nullable
    public static <T> T toJavaObject(@NonNull JSONObject jsonObject, @NonNull Class<T> clazz) {
        T object = null;
        try {
            object = jsonObject.toJavaObject(clazz);
        } catch (Throwable th) {
            logError("---[toJavaObject]---error---" + th);
        }
        return object;
    }

    @Nullable
    public static JSONObject toJsonObject(Object object) {
        JSONObject jsonObject = null;
        try {
            // The cast throws when JSON.toJSON produces something other than a JSONObject (for
            // example an array for a list), and that exception is caught, so the method returns
            // null.
            jsonObject = (JSONObject) JSON.toJSON(object);
        } catch (Throwable th) {
            logError("---[toJSON]---error---" + th);
        }
        return jsonObject;
    }

    public static String toJsonString(Object object) {
        String text = null;
        try {
            text = JSON.toJSONString(object);
        } catch (Throwable th) {
            logError("---[toJSON]---error---" + th);
        }
        return text;
    }

    private static void logError(@NonNull String message) {
        // Checked on every call, so changing logEnabled takes effect for the next failure.
        if (!logEnabled) {
            return;
        }
        LogUtils2.warn(TAG, message);
    }

}
