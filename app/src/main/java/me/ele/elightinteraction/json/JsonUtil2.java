/*
 * Wraps fastjson calls so that malformed input, missing keys, wrong value types and null objects
 * give null or a caller default instead of an exception. The serialise, parse and mapping helpers
 * catch every Throwable and return null. The key readers come in two styles: getString, getBoolean
 * and getLong check for a null object and an absent key before reading. getJSONObject,
 * getJSONArray, getInteger and getFloat read directly and rely on the catch for those cases. The
 * getBoolean and getLong forms that take a default build on the nullable versions.
 */
package me.ele.elightinteraction.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class JsonUtil2 {

    /**
     * Static hook: when set and reporting support for a method's id, that method passes its
     * arguments to it and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "JsonUtil";

    /**
     * Returns null when fastjson throws, so callers get null for an object it cannot serialise.
     */
    public static String toJsonString(@NonNull Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112775")) {
            return (String) ipChange.ipc$dispatch("112775", new Object[]{obj});
        }
        try {
            return JSON.toJSONString(obj);
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * Maps the object onto clazz with fastjson; any failure during mapping gives null.
     */
    public static <T> T toObject(@NonNull JSONObject jsonObject, Class<T> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112786")) {
            return (T) ipChange.ipc$dispatch("112786", new Object[]{jsonObject, clazz});
        }
        try {
            return jsonObject.toJavaObject(clazz);
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * Any parse failure is caught and yields null.
     */
    @Nullable
    public static JSONObject parseObject(@NonNull String input) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112769")) {
            return (JSONObject) ipChange.ipc$dispatch("112769", new Object[]{input});
        }
        try {
            return JSON.parseObject(input);
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * Null-safe containsKey: false for a null object or a null key.
     */
    public static boolean hasKey(JSONObject jsonObject, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112663")) {
            return (boolean) ipChange.ipc$dispatch("112663", new Object[]{jsonObject, key});
        }
        if (jsonObject != null && key != null) {
           return jsonObject.containsKey(key);
        }
        return false;
    }

    @Nullable
    public static String getString(JSONObject jsonObject, @NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112757")) {
            return (String) ipChange.ipc$dispatch("112757", new Object[]{jsonObject, key});
        }
        // Delegates with a null default, so every fallback case returns null.
        return getString(jsonObject, key, null);

    }

    /**
     * default1 covers a null object, an absent key and any exception; a present key is returned as
     * getString gives it, so a present JSON null comes back as null rather than default1.
     */
    @Nullable
    public static String getString(JSONObject jsonObject, @NonNull String key, @Nullable String default1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112765")) {
            return (String) ipChange.ipc$dispatch("112765", new Object[]{jsonObject, key, default1});
        }
        try {
            if (jsonObject == null || !jsonObject.containsKey(key)) {
                return default1;
            }
            return jsonObject.getString(key);
        } catch (Throwable e) {

        }
        return default1;
    }

    /**
     * Null for a null object, an absent key, or a value on which fastjson's getBoolean throws.
     */
    @Nullable
    public static Boolean getBoolean(JSONObject jsonObject, @NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112674")) {
            return (Boolean) ipChange.ipc$dispatch("112674", new Object[]{jsonObject, key});
        }
        try {
            if (jsonObject == null || !jsonObject.containsKey(key)) {
                return null;
            }
            return jsonObject.getBoolean(key);
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * default1 applies in every case where the nullable version gives null.
     */
    public static boolean getBoolean(JSONObject jsonObject, @NonNull String key, boolean default1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112684")) {
            return (boolean) ipChange.ipc$dispatch("112684", new Object[]{jsonObject, key, default1});
        }
        Boolean result = getBoolean(jsonObject, key);
        if (result != null) {
            return result;
        }
        return default1;
    }

    /**
     * Null for a null object, an absent key or a failed conversion; a numeric string such as "12"
     * comes back from fastjson's getLong as 12.
     */
    @Nullable
    public static Long getLong(JSONObject jsonObject, @NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112733")) {
            return (Long) ipChange.ipc$dispatch("112733", new Object[]{jsonObject, key});
        }
        try {
            if (jsonObject == null || !jsonObject.containsKey(key)) {
                return null;
            }
            return jsonObject.getLong(key);
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * default1 applies in every case where the nullable version gives null.
     */
    public static long getLong(JSONObject jsonObject, @NonNull String key, long default1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112744")) {
            return (long) ipChange.ipc$dispatch("112744", new Object[]{jsonObject, key, default1});
        }
        Long result = getLong(jsonObject, key);
        if (result != null) {
            return result;
        }
        return default1;
    }


    /**
     * Any exception from fastjson, such as an index outside the array, gives null.
     */
    @Nullable
    public static JSONObject getJSONObjectAt(@NonNull JSONArray array, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112718")) {
            return (JSONObject) ipChange.ipc$dispatch("112718", new Object[]{array, position});
        }
        try {
            return array.getJSONObject(position);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * No null check: a null jsonObject throws a NullPointerException, which the catch turns into
     * null, as it does any fastjson failure.
     */
    @Nullable
    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112728")) {
            return (JSONObject) ipChange.ipc$dispatch("112728", new Object[]{jsonObject, key});
        }
        try {
            return jsonObject.getJSONObject(key);
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * Same null handling as getJSONObject.
     */
    @Nullable
    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112708")) {
            return (JSONArray) ipChange.ipc$dispatch("112708", new Object[]{jsonObject, key});
        }
        try {
            return jsonObject.getJSONArray(key);
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * Reads without containsKey; an absent key gives null from fastjson itself, while a null
     * object or an unconvertible value gives null through the catch.
     */
    @Nullable
    public static Integer getInteger(JSONObject jsonObject, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112702")) {
            return (Integer) ipChange.ipc$dispatch("112702", new Object[]{jsonObject, key});
        }
        try {
            return jsonObject.getInteger(key);
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * Same handling as getInteger, with the value read as a Float.
     */
    @Nullable
    public static Float getFloat(JSONObject jsonObject, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112692")) {
            return (Float) ipChange.ipc$dispatch("112692", new Object[]{jsonObject, key});
        }
        try {
            return jsonObject.getFloat(key);
        } catch (Throwable e) {

        }
        return null;
    }
}
