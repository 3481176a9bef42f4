/*
 * Wraps fastjson parsing, lookup and conversion calls so that any Throwable, such as a type
 * mismatch or a null target, is logged as a warning under the JsonUtils tag instead of thrown.
 * Each nullable getter returns null on failure; the overloads taking a default value call them and
 * substitute the default, except getString, which does the lookup itself. Warnings go through
 * logWarn to LogUtils2 while LOG_ENABLED is true.
 */
package me.ele.marketing.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class JsonUtils2 {

    private static final String TAG = "JsonUtils";

    /**
     * Not final, so warnings could be silenced at runtime; it starts true and nothing in this
     * class changes it.
     */
    private static boolean LOG_ENABLED = true;

    private JsonUtils2() {
    }

    @Nullable
    public static JSONObject parseObject(@NonNull final String text) {
        try {
            return JSON.parseObject(text);
        } catch (final Throwable e) {
            logWarn("---[parseObject]---error---" + e);
            return null;
        }
    }

    @Nullable
    public static JSONArray getJsonArray(
            @NonNull final JSONObject target,
            @NonNull final String key) {
        try {
            return target.getJSONArray(key);
        } catch (final Throwable e) {
            logWarn("---[getJsonArray]---error---" + e);
            return null;
        }
    }

    @Nullable
    public static JSONObject getJsonObject(
            @NonNull final JSONObject target,
            @NonNull final String key) {
        try {
            return target.getJSONObject(key);
        } catch (final Throwable e) {
            logWarn("---[getJsonObject]---error---" + e);
            return null;
        }
    }

    @Nullable
    public static JSONObject getJsonObject(
            @NonNull final JSONArray target,
            final int index) {
        try {
            return target.getJSONObject(index);
        } catch (final Throwable e) {
            logWarn("---[getJsonObject]---error---" + e);
            return null;
        }
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    @Nullable
    public static Boolean getBoolean(
            @NonNull final JSONObject target,
            @NonNull final String key) {
        try {
            // A value fastjson cannot convert to Boolean throws and ends up as null here, the same
            // result as a missing key.
            return target.getBoolean(key);
        } catch (final Throwable e) {
            logWarn("---[getBoolean]---error---" + e);
            return null;
        }
    }

    public static boolean getBoolean(
            @NonNull final JSONObject target,
            @NonNull final String key,
            final boolean defaultValue) {
        // Null from the lookup, whether the key is absent or conversion failed, selects the
        // default; e.g. a missing key with defaultValue false returns false.
        final Boolean result = getBoolean(target, key);
        return result != null ? result : defaultValue;
    }

    @Nullable
    public static Integer getInteger(
            @NonNull final JSONObject target,
            @NonNull final String key) {
        try {
            return target.getInteger(key);
        } catch (final Throwable e) {
            logWarn("---[getInteger]---error---" + e);
            return null;
        }
    }

    public static int getInteger(
            @NonNull final JSONObject target,
            @NonNull final String key,
            final int defaultValue) {
        // Example: {"n":"abc"} makes getInteger throw, the lookup returns null, and defaultValue
        // is returned.
        final Integer result = getInteger(target, key);
        return result != null ? result : defaultValue;
    }

    @Nullable
    public static Long getLong(
            @NonNull final JSONObject target,
            @NonNull final String key) {
        try {
            return target.getLong(key);
        } catch (final Throwable e) {
            logWarn("---[getLong]---error---" + e);
            return null;
        }
    }

    public static long getLong(
            @NonNull final JSONObject target,
            @NonNull final String key,
            final long defaultValue) {
        final Long result = getLong(target, key);
        return result != null ? result : defaultValue;
    }

    @Nullable
    public static String getString(
            @NonNull final JSONObject target,
            @NonNull final String key) {
        return getString(target, key, null);
    }

    @Nullable
    public static String getString(
            @NonNull final JSONObject target,
            @NonNull final String key,
            @Nullable final String defaultValue) {
        // Unlike the other default overloads, defaultValue is returned only when getString throws;
        // a missing key still gives fastjson's null.
        try {
            return target.getString(key);
        } catch (final Throwable e) {
            logWarn("---[getString]---error---" + e);
            return defaultValue;
        }
    }

    @Nullable
    public static <T> T getJavaObject(@NonNull final JSONObject target, @NonNull final Class<T> clazz) {
        try {
            // Conversion errors, such as a field whose JSON type cannot map onto clazz, are caught
            // and turn into null.
            return target.toJavaObject(clazz);
        } catch (final Throwable e) {
            logWarn("---[toJavaObject]---error---" + e);
            return null;
        }
    }

    @Nullable
    public static JSONObject toJsonObject(final Object object) {
        try {
            // The cast keeps only object-shaped results: a List converts to a JSONArray, the cast
            // throws, and null is returned.
            return (JSONObject) JSON.toJSON(object);
        } catch (final Throwable e) {
            logWarn("---[toJSON]---error---" + e);
            return null;
        }
    }

    public static String toJsonString(final Object object) {
        try {
            // Returns null when serialization throws, so callers should check the result.
            return JSON.toJSONString(object);
        } catch (final Throwable e) {
            logWarn("---[toJSON]---error---" + e);
            return null;
        }
    }


    private static void logWarn(@NonNull final String text) {
        if (!LOG_ENABLED) return;
        LogUtils2.warn(TAG, text);
    }

}
