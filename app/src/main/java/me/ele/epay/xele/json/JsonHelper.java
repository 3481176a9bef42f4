/*
 * Wraps fastjson parsing and typed lookups so that any Throwable they raise is caught, logged at
 * debug level and turned into a null result instead of propagating. The nullable getters delegate
 * straight to the matching JSONObject or JSONArray accessor. The overloads taking a default build
 * on them and substitute the default whenever the nullable version returns null. The only shared
 * state is the logger.
 */
package me.ele.epay.xele.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.xele.logger.XEleLogger;

/**
 * JSON simple things.
 *
 */
public class JsonHelper {

    /**
     * Module logger named "FastJson"; only logError writes to it.
     */
    private static final LoggerFactory2.Logger2 LOGGER = XEleLogger.createModuleLogger("FastJson", true);

    private JsonHelper() {
    }

    @Nullable
    public static JSONObject parseObject(@NonNull String json) {
        // A malformed string makes JSON.parseObject throw; that is caught and null returned, so
        // callers must check for null rather than catch.
        try {
            return JSON.parseObject(json);
        } catch (Throwable t) {
            logError("---[parseObject]---error---" + t);
            return null;
        }
    }

    @Nullable
    public static JSONArray getJsonArray(@NonNull JSONObject jsonObject, @NonNull String key) {
        try {
            return jsonObject.getJSONArray(key);
        } catch (Throwable e) {
            logError("---[getJsonArray]---error---" + e);
            return null;
        }
    }

    @Nullable
    public static JSONObject getJsonObject(@NonNull JSONObject jsonObject, @NonNull String key) {
        try {
            return jsonObject.getJSONObject(key);
        } catch (Throwable e) {
            logError("---[getJsonObject]---error---" + e);
            return null;
        }
    }

    @Nullable
    public static JSONObject getJsonObject(@NonNull JSONArray jsonArray, int index) {
        try {
            // An index out of range, or an element that cannot be read as an object, ends in the
            // catch and yields null.
            return jsonArray.getJSONObject(index);
        } catch (Throwable e) {
            logError("---[getJsonObject]---error---" + e);
            return null;
        }
    }

    @Nullable
    public static String getString(@NonNull JSONArray jsonArray, int index) {
        try {
            return jsonArray.getString(index);
        } catch (Throwable t) {
            logError("---[getString]---error---" + t);
            return null;
        }
    }

    // ----------------------------

    @Nullable
    public static Boolean getBoolean(@NonNull JSONObject jsonObject, @NonNull String key) {
        try {
            return jsonObject.getBoolean(key);
        } catch (Throwable e) {
            logError("---[getBoolean]---error---" + e);
            return null;
        }
    }

    /**
     * Null from getBoolean covers both a missing key and a caught conversion error, so either case
     * returns defaultValue; e.g. getBoolean(obj, "b", true) on {"a":false} returns true because
     * "b" is absent.
     */
    public static boolean getBoolean(@NonNull JSONObject jsonObject, @NonNull String key, boolean defaultValue) {
        Boolean value = getBoolean(jsonObject, key);
        return value != null ? value : defaultValue;
    }

    @Nullable
    public static Integer getInteger(@NonNull JSONObject jsonObject, @NonNull String key) {
        try {
            return jsonObject.getInteger(key);
        } catch (Throwable e) {
            logError("---[getInteger]---error---" + e);
            return null;
        }
    }

    /**
     * Same null-to-default rule as the boolean overload; the null check comes before unboxing, so
     * no NullPointerException arises here.
     */
    public static int getInteger(@NonNull JSONObject jsonObject, @NonNull String key, int defaultValue) {
        Integer value = getInteger(jsonObject, key);
        return value != null ? value : defaultValue;
    }

    @Nullable
    public static Long getLong(@NonNull JSONObject jsonObject, @NonNull String key) {
        try {
            return jsonObject.getLong(key);
        } catch (Throwable e) {
            logError("---[getLong]---error---" + e);
            return null;
        }
    }

    public static long getLong(@NonNull JSONObject jsonObject, @NonNull String key, long defaultValue) {
        Long value = getLong(jsonObject, key);
        return value != null ? value : defaultValue;
    }

    @Nullable
    public static String getString(@NonNull JSONObject jsonObject, @NonNull String key) {
        try {
            return jsonObject.getString(key);
        } catch (Throwable e) {
            logError("---[getString]---error---" + e);
            return null;
        }
    }

    /**
     * Failures are reported with debug rather than an error level, and nothing is rethrown to the
     * caller.
     */
    private static void logError(@NonNull String msg) {
        LOGGER.debug(msg);
    }

}
