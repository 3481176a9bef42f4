package me.ele.epay.xele.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.xele.logging.XEleLogger;

/**
 * JSON.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class SafeJson {

    /**
     * 日志.
     */
    private static final LoggerFactory2.Logger2 LOGGER = XEleLogger.createModuleLogger("FastJson", true);

    // Static utility class; the private constructor stops outside instantiation.
    private SafeJson() {
    }

    /**
     * 解析JSON对象.
     *
     * @param text JSONString
     * @return JSONObject
     */
    @Nullable
    public static JSONObject parseJsonObject(@NonNull String text) {
        // Every accessor catches Throwable and returns null, so callers cannot tell a missing key
        // from a failed parse or conversion. Failures are logged at warn level and never thrown.
        try {
            return JSON.parseObject(text);
        } catch (Throwable t) {
            // Malformed text yields null rather than an exception.
            logError("---[parseObject]---error---" + t);
            return null;
        }
    }

    /**
     * 获取JSONArray数据.
     *
     * @param obj JSONObject
     * @param key 键值
     * @return JSONArray
     */
    @Nullable
    public static JSONArray getJsonArray(@NonNull JSONObject obj, @NonNull String key) {
        try {
            return obj.getJSONArray(key);
        } catch (Throwable t) {
            logError("---[getJsonArray]---error---" + t);
            return null;
        }
    }

    /**
     * 获取JSONObject数据.
     *
     * @param obj JSONObject
     * @param key 键值
     * @return JSONObject
     */
    @Nullable
    public static JSONObject getJsonObject(@NonNull JSONObject obj, @NonNull String key) {
        try {
            return obj.getJSONObject(key);
        } catch (Throwable t) {
            logError("---[getJsonObject]---error---" + t);
            return null;
        }
    }

    /**
     * 获取JSONObject数据.
     *
     * @param array JSONArray
     * @param index 下标
     * @return JSONObject
     */
    @Nullable
    public static JSONObject getJsonObjectAt(@NonNull JSONArray array, int index) {
        try {
            return array.getJSONObject(index);
        } catch (Throwable t) {
            // Uses the same log label as the key-based getJsonObject, so log lines from both look
            // alike.
            logError("---[getJsonObject]---error---" + t);
            return null;
        }
    }

    /**
     * 获取String数据.
     *
     * @param array JSONArray
     * @param index 下标
     * @return String
     */
    @Nullable
    public static String getStringAt(@NonNull JSONArray array, int index) {
        try {
            return array.getString(index);
        } catch (Throwable t) {
            // Shares the "getString" log label with the key-based getString.
            logError("---[getString]---error---" + t);
            return null;
        }
    }

    /**
     * 获取布尔值.
     *
     * @param obj JSONObject
     * @param key 键值
     * @return 布尔值
     */
    @Nullable
    public static Boolean getBoolean(@NonNull JSONObject obj, @NonNull String key) {
        try {
            return obj.getBoolean(key);
        } catch (Throwable t) {
            logError("---[getBoolean]---error---" + t);
            return null;
        }
    }

    /**
     * 获取布尔值.
     *
     * @param obj JSONObject
     * @param key 键值
     * @return 布尔值
     */
    public static boolean getBooleanOrDefault(@NonNull JSONObject obj, @NonNull String key, boolean dflt) {
        Boolean ret = getBoolean(obj, key);
        // Any null result, from a missing, null or unconvertible value, falls back to dflt. For
        // example, getBooleanOrDefault(obj, "x", true) without "x" returns true.
        return ret != null ? ret.booleanValue() : dflt;
    }

    /**
     * 获取整数.
     *
     * @param obj JSONObject
     * @param key 键值
     * @return 整数
     */
    @Nullable
    public static Integer getInteger(@NonNull JSONObject obj, @NonNull String key) {
        try {
            return obj.getInteger(key);
        } catch (Throwable t) {
            logError("---[getInteger]---error---" + t);
            return null;
        }
    }

    /**
     * 获取整数.
     *
     * @param obj JSONObject
     * @param key 键值
     * @return 整数
     */
    public static int getIntegerOrDefault(@NonNull JSONObject obj, @NonNull String key, int dflt) {
        Integer ret = getInteger(obj, key);
        // Unboxes a present value unchanged. A missing or failed value gives dflt, e.g. absent key
        // with dflt 0 returns 0.
        @SuppressWarnings("UnnecessaryCallToStringValueOf")
        int result = ret != null ? Integer.valueOf(ret.intValue()) : dflt;
        return result;
    }

    /**
     * 获取整数.
     *
     * @param obj JSONObject
     * @param key 键值
     * @return 整数
     */
    @Nullable
    public static Long getLong(@NonNull JSONObject obj, @NonNull String key) {
        try {
            return obj.getLong(key);
        } catch (Throwable t) {
            logError("---[getLong]---error---" + t);
            return null;
        }
    }

    /**
     * 获取整数.
     *
     * @param obj JSONObject
     * @param key 键值
     * @return 整数
     */
    public static long getLongOrDefault(@NonNull JSONObject obj, @NonNull String key, long dflt) {
        Long ret = getLong(obj, key);
        // Same fallback rule as getIntegerOrDefault, for long values.
        @SuppressWarnings("UnnecessaryCallToStringValueOf")
        long result = ret != null ? Long.valueOf(ret.longValue()) : dflt;
        return result;
    }

    /**
     * 获取字符串.
     *
     * @param obj JSONObject
     * @param key 键值
     * @return 字符串
     */
    @Nullable
    public static String getString(@NonNull JSONObject obj, @NonNull String key) {
        try {
            return obj.getString(key);
        } catch (Throwable t) {
            logError("---[getString]---error---" + t);
            return null;
        }
    }

    /**
     * 记录错误信息.
     *
     * @param text 信息
     */
    private static void logError(@NonNull String text) {
        // Errors are reported as warnings under the "FastJson" module logger.
        LOGGER.warn(text);
    }

}
