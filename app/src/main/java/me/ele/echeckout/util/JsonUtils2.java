/*
 * Wraps fastjson parsing, lookup, conversion and serialization so that a failure yields null, or a
 * caller-given default, instead of an exception. Every public method first offers the call to
 * $ipChange through AndroidInstantRuntime.support. It then runs its fastjson call inside a catch
 * of Throwable and passes the message to logError, which writes a warning only while LOG_ENABLED
 * is true. The overloads that take a default build on the nullable getter of the same type, so a
 * missing key and a failed conversion both end up as that default.
 */
package me.ele.echeckout.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.echeckout.util2.LogUtils2;

/*
 * 操作JSON并捕获异常
 */
public class JsonUtils2 {
    /**
     * Checked at the top of every method, including the private logError; when support is reported
     * for the method's key, ipc$dispatch receives the arguments and its return value replaces the
     * normal body's.
     */
    private static transient IpChange $ipChange;

    private static String TAG = "JsonUtils";

    /**
     * Read on each logError call; when false, failures still return null or the default but
     * produce no warning.
     */
    private static boolean LOG_ENABLED = true;

    static {
        ReportUtil.addClassCallTime(109631620);
    }

    /**
     * Private, so code outside this class cannot create instances; every member is static.
     */
    private JsonUtils2() {
    }

    @Nullable
    public static JSONObject parseObject(@NonNull String json) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24378")) {
            return (JSONObject) change.ipc$dispatch("24378", new Object[]{json});
        }
        // Throwable rather than Exception is caught, so malformed text and even an Error raised
        // while parsing both turn into a null result plus one warning.
        try {
            return JSON.parseObject(json);
        } catch (Throwable throwable) {
            logError("---[parseObject]---error---" + throwable);
            return null;
        }
    }

    /**
     * Parses straight into an instance of clazz; the log label stays [parseObject], so a warning
     * does not tell the three parseObject variants apart.
     */
    @Nullable
    public static <T> T parseObjectAs(@NonNull String json, Class<T> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24385")) {
            return (T) change.ipc$dispatch("24385", new Object[]{json, clazz});
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Throwable throwable) {
            logError("---[parseObject]---error---" + throwable);
            return null;
        }
    }

    /**
     * The TypeReference carries generic arguments that a plain Class cannot, for example new
     * TypeReference<List<Foo>>(){} to get a typed list back.
     */
    @Nullable
    public static <T> T parseObjectType(@NonNull String json, TypeReference<T> type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24392")) {
            return (T) change.ipc$dispatch("24392", new Object[]{json, type});
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Throwable throwable) {
            logError("---[parseObject]---error---" + throwable);
            return null;
        }
    }

    @Nullable
    public static JSONArray parseArray(@NonNull String json) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24348")) {
            return (JSONArray) change.ipc$dispatch("24348", new Object[]{json});
        }
        try {
            return JSON.parseArray(json);
        } catch (Throwable throwable) {
            logError("---[parseArray]---error---" + throwable);
            return null;
        }
    }

    /**
     * A null return covers both a missing key and a value fastjson cannot turn into an array, so
     * callers cannot tell these cases apart.
     */
    @Nullable
    public static JSONArray getJsonArray(@NonNull JSONObject json, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24266")) {
            return (JSONArray) change.ipc$dispatch("24266", new Object[]{json, key});
        }
        try {
            return json.getJSONArray(key);
        } catch (Throwable throwable) {
            logError("---[getJsonArray]---error---" + throwable);
            return null;
        }
    }

    @Nullable
    public static JSONObject getJsonObject(@NonNull JSONObject json, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24284")) {
            return (JSONObject) change.ipc$dispatch("24284", new Object[]{json, key});
        }
        try {
            return json.getJSONObject(key);
        } catch (Throwable throwable) {
            logError("---[getJsonObject]---error---" + throwable);
            return null;
        }
    }

    /**
     * An index outside the array makes the list lookup throw, and that is caught here; for a
     * two-element array, index 5 gives null.
     */
    @Nullable
    public static JSONObject getJsonObject(@NonNull JSONArray jsonArray, int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24297")) {
            return (JSONObject) change.ipc$dispatch("24297", new Object[]{jsonArray, index});
        }
        try {
            return jsonArray.getJSONObject(index);
        } catch (Throwable throwable) {
            logError("---[getJsonObject]---error---" + throwable);
            return null;
        }
    }

    /**
     * Converts an already parsed object into clazz, whereas parseObjectAs starts from text.
     */
    @Nullable
    public static <T> T toJavaObject(@NonNull JSONObject json, @NonNull Class<T> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24415")) {
            return (T) change.ipc$dispatch("24415", new Object[]{json, clazz});
        }
        try {
            return json.toJavaObject(clazz);
        } catch (Throwable throwable) {
            logError("---[toJavaObject]---error---" + throwable);
            return null;
        }
    }

    /**
     * Returns Object because fastjson's toJSON yields a JSONObject for beans and maps, a JSONArray
     * for collections and arrays, and may pass simple values through unchanged.
     */
    @Nullable
    public static Object toJsonObject(@NonNull Object javaObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24395")) {
            return change.ipc$dispatch("24395", new Object[]{javaObject});
        }
        try {
            return JSON.toJSON(javaObject);
        } catch (Throwable throwable) {
            logError("---[toJSON]---error---" + throwable);
            return null;
        }
    }

    /**
     * Reads by position; an out-of-range index is caught and gives null, as in the JSONArray
     * overload of getJsonObject.
     */
    @Nullable
    public static String getString(@NonNull JSONArray json, int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24325")) {
            return (String) change.ipc$dispatch("24325", new Object[]{json, index});
        }
        try {
            return json.getString(index);
        } catch (Throwable throwable) {
            logError("---[getString]---error---" + throwable);
            return null;
        }
    }

    //-------------------------- getBoolean --------------------------
    @Nullable
    public static Boolean getBoolean(@NonNull JSONObject json, @NonNull String key) {
        // Returns null both when the key is missing and when the value cannot be converted to a
        // Boolean.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24194")) {
            return (Boolean) change.ipc$dispatch("24194", new Object[]{json, key});
        }
        try {
            return json.getBoolean(key);
        } catch (Throwable throwable) {
            logError("---[getBoolean]---error---" + throwable);
            return null;
        }
    }

    /**
     * Falls back to defaultValue whenever the nullable getBoolean gives null, so a missing key and
     * a failed conversion look the same here.
     */
    public static boolean getBoolean(@NonNull JSONObject json, @NonNull String key, boolean defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24202")) {
            return (Boolean) change.ipc$dispatch("24202", new Object[]{json, key, defaultValue});
        }
        Boolean value = getBoolean(json, key);
        return value != null ? value : defaultValue;
    }
    //-------------------------- getBoolean --------------------------

    //-------------------------- getFloat --------------------------
    @Nullable
    public static Float getFloat(@NonNull JSONObject json, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24214")) {
            return (Float) change.ipc$dispatch("24214", new Object[]{json, key});
        }
        try {
            return json.getFloat(key);
        } catch (Throwable throwable) {
            logError("---[getFloat]---error---" + throwable);
            return null;
        }
    }

    public static float getFloat(@NonNull JSONObject json, @NonNull String key, float defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24226")) {
            return (Float) change.ipc$dispatch("24226", new Object[]{json, key, defaultValue});
        }
        // Unboxing happens only after the null check, so a missing or bad value cannot throw on
        // this line.
        Float value = getFloat(json, key);
        return value != null ? value : defaultValue;
    }
    //-------------------------- getFloat --------------------------

    //-------------------------- getInteger --------------------------
    @Nullable
    public static Integer getInteger(@NonNull JSONObject json, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24243")) {
            return (Integer) change.ipc$dispatch("24243", new Object[]{json, key});
        }
        try {
            return json.getInteger(key);
        } catch (Throwable throwable) {
            logError("---[getInteger]---error---" + throwable);
            return null;
        }
    }

    public static int getInteger(@NonNull JSONObject json, @NonNull String key, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24255")) {
            return (Integer) change.ipc$dispatch("24255", new Object[]{json, key, defaultValue});
        }
        // Example: for {"count":"abc"} and defaultValue 5, the inner getInteger throws, logs a
        // warning and returns null, so 5 comes back; for {"count":"7"} fastjson converts the
        // string and 7 is returned.
        Integer value = getInteger(json, key);
        return value != null ? value : defaultValue;
    }
    //-------------------------- getInteger --------------------------

    //-------------------------- getLong --------------------------
    @Nullable
    public static Long getLong(@NonNull JSONObject json, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24304")) {
            return (Long) change.ipc$dispatch("24304", new Object[]{json, key});
        }
        try {
            return json.getLong(key);
        } catch (Throwable throwable) {
            logError("---[getLong]---error---" + throwable);
            return null;
        }
    }

    public static long getLong(@NonNull JSONObject json, @NonNull String key, long defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24316")) {
            return (Long) change.ipc$dispatch("24316", new Object[]{json, key, defaultValue});
        }
        // Returns defaultValue when getLong gave null; callers who need to know whether the key
        // held a value should use the one-argument form.
        Long value = getLong(json, key);
        return value != null ? value : defaultValue;
    }
    //-------------------------- getLong --------------------------

    //-------------------------- getString --------------------------
    @Nullable
    public static String getString(@NonNull JSONObject json, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24335")) {
            return (String) change.ipc$dispatch("24335", new Object[]{json, key});
        }
        try {
            // A non-string value such as a number comes back as its text form, so 12 becomes "12";
            // a missing key gives null without any warning because nothing is thrown.
            return json.getString(key);
        } catch (Throwable throwable) {
            logError("---[getString]---error---" + throwable);
            return null;
        }
    }
    //-------------------------- getString --------------------------

    //-------------------------- toJSONString --------------------------
    @Nullable
    public static String toJsonString(Object javaObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24403")) {
            return (String) change.ipc$dispatch("24403", new Object[]{javaObject});
        }
        // Delegates with a null default, so a serialization failure returns null.
        return toJsonString(javaObject, null);
    }

    /**
     * Unlike the getters, the fallback here is returned only when toJSONString throws, not when it
     * produces a value.
     */
    public static String toJsonString(Object javaObject, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24410")) {
            return (String) change.ipc$dispatch("24410", new Object[]{javaObject, defaultValue});
        }
        try {
            return JSON.toJSONString(javaObject);
        } catch (Throwable throwable) {
            logError("---[toJSONString]---error---" + throwable);
            return defaultValue;
        }
    }
    //-------------------------- toJSONString --------------------------

    private static void logError(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24337")) {
            change.ipc$dispatch("24337", new Object[]{message});
            return;
        }
        // Checked after the dispatch hook, so a replacement can still receive the message while
        // LOG_ENABLED is false.
        if (!LOG_ENABLED) {
            return;
        }
        // Warnings go to LogUtils2.w under TAG, a different channel from the tracked error log
        // that EventBusUtil uses for post failures.
        LogUtils2.w(TAG, message);
    }

}
