/*
 * Wraps fastjson parsing, lookups and conversions so that a failure becomes null, or a default the
 * caller chose, instead of an exception. Each accessor runs one fastjson call inside a try that
 * catches Throwable, logs the error as a warning through logError, and returns the fallback. The
 * ...Or variants call the matching nullable accessor and replace null with their default. Because
 * the catch is that broad, a null JSONObject or JSONArray argument also ends in the fallback
 * rather than letting a NullPointerException escape.
 */
package me.ele.orderlist.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class JsonUtils2 {
    /**
     * Shared dispatch hook: when AndroidInstantRuntime.support accepts it for a method's key, that
     * method returns whatever ipc$dispatch gives and skips its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "JsonUtils";

    /**
     * Non-final switch read only by logError; when it is false, caught errors are swallowed
     * without a log line.
     */
    private static boolean LOG_ENABLED = true;

    private JsonUtils2() {
    }

    /**
     * Malformed text ends in the catch and yields null, so callers must check the result before
     * reading from it.
     */
    @Nullable
    public static JSONObject parseObject(@NonNull String string) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "2050")) {
            return (JSONObject) change.ipc$dispatch(
                    "2050", new Object[]{string});
        }
        try {
            return JSON.parseObject(string);
        } catch (Throwable error) {
            logError("---[parseObject]---error---" + error);
            return null;
        }
    }

    /**
     * A missing key gives null straight from fastjson, and a value fastjson cannot turn into an
     * array throws and also ends as null, so the caller sees the two cases the same way.
     */
    @Nullable
    public static JSONArray getJSONArray(@NonNull JSONObject jsonObject, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "1984")) {
            return (JSONArray) change.ipc$dispatch(
                    "1984", new Object[]{jsonObject, key});
        }
        try {
            return jsonObject.getJSONArray(key);
        } catch (Throwable error) {
            logError("---[getJsonArray]---error---" + error);
            return null;
        }
    }

    @Nullable
    public static JSONObject getJSONObject(@NonNull JSONObject jsonObject, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "1991")) {
            return (JSONObject) change.ipc$dispatch(
                    "1991", new Object[]{jsonObject, key});
        }
        try {
            return jsonObject.getJSONObject(key);
        } catch (Throwable error) {
            logError("---[getJsonObject]---error---" + error);
            return null;
        }
    }

    /**
     * An index outside 0..size-1 makes the list lookup throw, so getJSONObjectAt(array, -1), or an
     * index equal to the size, returns null.
     */
    @Nullable
    public static JSONObject getJSONObjectAt(@NonNull JSONArray jsonArray, int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "1996")) {
            return (JSONObject) change.ipc$dispatch(
                    "1996", new Object[]{jsonArray, Integer.valueOf(index)});
        }
        try {
            return jsonArray.getJSONObject(index);
        } catch (Throwable error) {
            logError("---[getJsonObject]---error---" + error);
            return null;
        }
    }

    @Nullable
    public static Boolean getBoolean(@NonNull JSONObject jsonObject, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "1958")) {
            return (Boolean) change.ipc$dispatch(
                    "1958", new Object[]{jsonObject, key});
        }
        try {
            return jsonObject.getBoolean(key);
        } catch (Throwable error) {
            logError("---[getBoolean]---error---" + error);
            return null;
        }
    }

    /**
     * The default is used when the key is missing, the value is JSON null, or the conversion
     * throws; all three make getBoolean return null.
     */
    public static boolean getBooleanOr(
            @NonNull JSONObject jsonObject, @NonNull String key, boolean defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "1960")) {
            return ((Boolean) change.ipc$dispatch(
                    "1960", new Object[]{jsonObject, key, Boolean.valueOf(defaultValue)}))
                    .booleanValue();
        }
        Boolean result = getBoolean(jsonObject, key);
        return result != null ? result.booleanValue() : defaultValue;
    }

    @Nullable
    public static Integer getInteger(@NonNull JSONObject jsonObject, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "1970")) {
            return (Integer) change.ipc$dispatch(
                    "1970", new Object[]{jsonObject, key});
        }
        try {
            return jsonObject.getInteger(key);
        } catch (Throwable error) {
            logError("---[getInteger]---error---" + error);
            return null;
        }
    }

    /**
     * Example: with {"count":"7"}, fastjson converts the string and 7 is returned. With
     * {"count":"x"}, the conversion throws, getInteger returns null and defaultValue comes back; a
     * missing key also gives defaultValue.
     */
    public static int getIntegerOr(
            @NonNull JSONObject jsonObject, @NonNull String key, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "1977")) {
            return ((Integer) change.ipc$dispatch(
                    "1977", new Object[]{jsonObject, key, Integer.valueOf(defaultValue)}))
                    .intValue();
        }
        Integer result = getInteger(jsonObject, key);
        return result != null ? result.intValue() : defaultValue;
    }

    @Nullable
    public static Long getLong(@NonNull JSONObject jsonObject, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "2003")) {
            return (Long) change.ipc$dispatch(
                    "2003", new Object[]{jsonObject, key});
        }
        try {
            return jsonObject.getLong(key);
        } catch (Throwable error) {
            logError("---[getLong]---error---" + error);
            return null;
        }
    }

    /**
     * Same pattern as getIntegerOr for 64-bit values: the default is returned for a missing, null
     * or unconvertible value.
     */
    public static long getLongOr(
            @NonNull JSONObject jsonObject, @NonNull String key, long defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "2010")) {
            return ((Long) change.ipc$dispatch(
                    "2010", new Object[]{jsonObject, key, Long.valueOf(defaultValue)}))
                    .longValue();
        }
        Long result = getLong(jsonObject, key);
        return result != null ? result.longValue() : defaultValue;
    }

    /**
     * Passes a null default, so every failure path of getStringOr returns null.
     */
    @Nullable
    public static String getString(@NonNull JSONObject jsonObject, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "2025")) {
            return (String) change.ipc$dispatch(
                    "2025", new Object[]{jsonObject, key});
        }
        return getStringOr(jsonObject, key, null);
    }

    /**
     * defaultValue is returned only when fastjson throws, for example on a null jsonObject. A
     * missing key or a JSON null makes jsonObject.getString return null, and that null is passed
     * back as is.
     */
    @Nullable
    public static String getStringOr(
            @NonNull JSONObject jsonObject, @NonNull String key, @Nullable String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "2032")) {
            return (String) change.ipc$dispatch(
                    "2032", new Object[]{jsonObject, key, defaultValue});
        }
        try {
            return jsonObject.getString(key);
        } catch (Throwable error) {
            logError("---[getString]---error---" + error);
            return defaultValue;
        }
    }

    /**
     * Binding errors, such as a field type mismatch, are caught and turn into null. The dispatch
     * result is cast to T without a check.
     */
    @Nullable
    public static <T> T toJavaObject(@NonNull JSONObject jsonObject, @NonNull Class<T> c) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "2074")) {
            return (T) change.ipc$dispatch(
                    "2074", new Object[]{jsonObject, c});
        }
        try {
            return jsonObject.toJavaObject(c);
        } catch (Throwable error) {
            logError("---[toJavaObject]---error---" + error);
            return null;
        }
    }

    /**
     * JSON.toJSON returns a JSONArray for collections and arrays, so the cast to JSONObject throws
     * for those inputs and the method returns null; a bean or map gives its JSONObject form.
     */
    @Nullable
    public static JSONObject toJSONObject(Object javaBean) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "2057")) {
            return (JSONObject) change.ipc$dispatch(
                    "2057", new Object[]{javaBean});
        }
        try {
            JSONObject json = (JSONObject) JSON.toJSON(javaBean);
            return json;
        } catch (Throwable error) {
            logError("---[toJSON]---error---" + error);
            return null;
        }
    }

    public static String toJSONString(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "2064")) {
            return (String) change.ipc$dispatch(
                    "2064", new Object[]{obj});
        }
        try {
            return JSON.toJSONString(obj);
        } catch (Throwable error) {
            logError("---[toJSON]---error---" + error);
            return null;
        }
    }

    /**
     * All caught errors from the accessors arrive here and go out at warning level under TAG.
     */
    private static void logError(@NonNull String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(
                change, "2043")) {
            change.ipc$dispatch("2043", new Object[]{content});
        } else if (LOG_ENABLED) {
            LogUtils2.logWarn(TAG, content);
        }
    }
}
