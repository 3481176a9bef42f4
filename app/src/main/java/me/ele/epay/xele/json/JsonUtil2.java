/*
 * Wraps fastjson parsing and typed getters so a failure returns null instead of throwing. Each
 * caught Throwable is logged as a warning on a "FastJson" module logger. The OrDefault variants
 * build on the nullable getters and replace null with the caller's default. A caller therefore
 * cannot tell a missing key from a value that failed to convert.
 */
package me.ele.epay.xele.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.xele.logger.XEleLogger;

@SuppressWarnings({"unused", "WeakerAccess"})
public class JsonUtil2 {
    // Created enabled when the class loads; every failure warning in this class goes through it.
    private static final LoggerFactory2.Logger2 LOGGER =
            XEleLogger.createModuleLogger("FastJson", true);

    private JsonUtil2() {
    }

    @Nullable
    public static JSONObject parseObject(@NonNull String text) {
        try {
            // Malformed text makes fastjson throw; that is caught below, so callers must
            // null-check the result.
            return JSON.parseObject(text);
        } catch (Throwable e) {
            logError("---[parseObject]---error---" + e);
            return null;
        }
    }

    @Nullable
    public static JSONArray getJsonArray(@NonNull JSONObject json, @NonNull String key) {
        try {
            // A value that cannot be converted to an array throws inside fastjson and is reported
            // as null, like an absent key.
            return json.getJSONArray(key);
        } catch (Throwable e) {
            logError("---[getJsonArray]---error---" + e);
            return null;
        }
    }

    @Nullable
    public static JSONObject getJsonObject(@NonNull JSONObject json, @NonNull String key) {
        try {
            return json.getJSONObject(key);
        } catch (Throwable e) {
            logError("---[getJsonObject]---error---" + e);
            return null;
        }
    }

    @Nullable
    public static JSONObject getJsonObject(@NonNull JSONArray json, int index) {
        try {
            // An index outside 0..size-1 throws IndexOutOfBoundsException, which is caught and
            // turned into null.
            return json.getJSONObject(index);
        } catch (Throwable e) {
            logError("---[getJsonObject]---error---" + e);
            return null;
        }
    }

    @Nullable
    public static String getString(@NonNull JSONArray json, int index) {
        try {
            return json.getString(index);
        } catch (Throwable e) {
            logError("---[getString]---error---" + e);
            return null;
        }
    }

    @Nullable
    public static Boolean getBoolean(@NonNull JSONObject json, @NonNull String key) {
        try {
            // A value fastjson cannot cast, such as the string "abc", throws here and yields null.
            return json.getBoolean(key);
        } catch (Throwable e) {
            logError("---[getBoolean]---error---" + e);
            return null;
        }
    }

    public static boolean getBooleanOrDefault(@NonNull JSONObject json, @NonNull String key,
            boolean defaultValue) {
        Boolean result = getBoolean(json, key);
        // With defaultValue true, a missing key or an unconvertible value both return true.
        return result != null ? result : defaultValue;
    }

    @Nullable
    public static Integer getInteger(@NonNull JSONObject json, @NonNull String key) {
        try {
            return json.getInteger(key);
        } catch (Throwable e) {
            logError("---[getInteger]---error---" + e);
            return null;
        }
    }

    public static int getIntegerOrDefault(@NonNull JSONObject json, @NonNull String key,
            int defaultValue) {
        Integer result = getInteger(json, key);
        // The null check has to come before unboxing; unboxing a null Integer would throw
        // NullPointerException.
        return result != null ? result : defaultValue;
    }

    @Nullable
    public static Long getLong(@NonNull JSONObject json, @NonNull String key) {
        try {
            return json.getLong(key);
        } catch (Throwable e) {
            logError("---[getLong]---error---" + e);
            return null;
        }
    }

    public static long getLongOrDefault(@NonNull JSONObject json, @NonNull String key,
            long defaultValue) {
        Long result = getLong(json, key);
        // Same rule as the integer variant: getLongOrDefault(json, "t", 0L) gives 0 when "t" is
        // absent or unconvertible.
        return result != null ? result : defaultValue;
    }

    @Nullable
    public static String getString(@NonNull JSONObject json, @NonNull String key) {
        try {
            return json.getString(key);
        } catch (Throwable e) {
            logError("---[getString]---error---" + e);
            return null;
        }
    }

    private static void logError(@NonNull String message) {
        LOGGER.warn(message);
    }
}
