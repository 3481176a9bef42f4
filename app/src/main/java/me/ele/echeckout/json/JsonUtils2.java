/*
 * Wraps fastjson parsing, field access and serialization so that any Throwable is caught, logged
 * through logError and turned into null. The primitive getter overloads and the two-argument
 * toJsonString return a caller-supplied default instead. The default-taking getters delegate to
 * their nullable counterparts, so a failed conversion and a null value both end in the default.
 * getByPath builds on getJsonObject to walk dot-separated keys through nested objects. Logging
 * depends on the shared static logEnabled flag, which starts true.
 */
package me.ele.echeckout.json;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import me.ele.echeckout.log.CheckoutLogger;

@SuppressWarnings("unused")
public class JsonUtils2 {

    private static String TAG = "JsonUtils";

    private static boolean logEnabled = true;

    private JsonUtils2() {

    }

    ///////////////////////////////////
    ///// parseObject
    ///////////////////////////////////

    @Nullable
    public static JSONObject parseObject(@NonNull String text) {
        // Catching Throwable rather than Exception means Errors as well as exceptions end up as a
        // null return, so callers must null-check every result of these wrappers.
        try {
            return JSON.parseObject(text);
        } catch (Throwable e) {
            logError("---[parseObject]---error---" + e);
        }
        return null;
    }

    @Nullable
    public static <T> T parseObject(@NonNull String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Throwable e) {
            logError("---[parseObject]---error---" + e);
        }
        return null;
    }

    @Nullable
    public static <T> T parseObject(@NonNull String text, TypeReference<T> type) {
        try {
            return JSON.parseObject(text, type);
        } catch (Throwable e) {
            logError("---[parseObject]---error---" + e);
        }
        return null;
    }

    @Nullable
    public static JSONArray parseArray(@NonNull String text) {
        try {
            return JSON.parseArray(text);
        } catch (Throwable e) {
            logError("---[parseArray]---error---" + e);
        }
        return null;
    }

    ///////////////////////////////////
    ///// getJsonArray
    ///////////////////////////////////

    @Nullable
    public static JSONArray getJsonArray(@NonNull JSONObject source, @NonNull String key) {
        // Follows the same catch-log-return-null pattern as the parse methods, so a value that
        // fastjson cannot convert to an array gives null rather than an exception.
        try {
            return source.getJSONArray(key);
        } catch (Throwable e) {
            logError("---[getJsonArray]---error---" + e);
        }
        return null;
    }

    @Nullable
    public static JSONObject getJsonObject(@NonNull JSONObject source, @NonNull String key) {
        try {
            return source.getJSONObject(key);
        } catch (Throwable e) {
            logError("---[getJsonObject]---error---" + e);
        }
        return null;
    }

    @Nullable
    public static JSONObject getJsonObject(@NonNull JSONArray source, int index) {
        try {
            return source.getJSONObject(index);
        } catch (Throwable e) {
            logError("---[getJsonObject]---error---" + e);
        }
        return null;
    }

    ///////////////////////////////////
    ///// getBoolean
    ///////////////////////////////////

    @Nullable
    public static Boolean getBoolean(@NonNull JSONObject source, @NonNull String key) {
        try {
            return source.getBoolean(key);
        } catch (Throwable e) {
            logError("---[getBoolean]---error---" + e);
        }
        return null;
    }

    public static boolean getBoolean(@NonNull JSONObject source, @NonNull String key,
                                     boolean defaultBoolean) {
        // Checking for null before unboxing avoids a NullPointerException, so the caller gets
        // defaultBoolean both when the conversion threw and when fastjson returned null.
        Boolean result = getBoolean(source, key);
        return result != null ? result : defaultBoolean;
    }

    ///////////////////////////////////
    ///// getFloat
    ///////////////////////////////////

    @Nullable
    public static Float getFloat(@NonNull JSONObject source, @NonNull String key) {
        try {
            return source.getFloat(key);
        } catch (Throwable e) {
            logError("---[getFloat]---error---" + e);
        }
        return null;
    }

    public static float getFloat(@NonNull JSONObject source, @NonNull String key,
                                 float defaultFloat) {
        // Uses the same fallback as the boolean overload, and the ternary unboxes only a non-null
        // Float.
        Float result = getFloat(source, key);
        return result != null ? result : defaultFloat;
    }

    ///////////////////////////////////
    ///// getInteger
    ///////////////////////////////////

    @Nullable
    public static Integer getInteger(@NonNull JSONObject source, @NonNull String key) {
        try {
            return source.getInteger(key);
        } catch (Throwable e) {
            logError("---[getInteger]---error---" + e);
        }
        return null;
    }

    public static int getInteger(@NonNull JSONObject source, @NonNull String key,
                                 int defaultInteger) {
        // Uses the same fallback as the boolean overload, so a missing or unconvertible value
        // returns defaultInteger instead of throwing on unboxing.
        Integer result = getInteger(source, key);
        return result != null ? result : defaultInteger;
    }

    ///////////////////////////////////
    ///// getLong
    ///////////////////////////////////

    @Nullable
    public static Long getLong(@NonNull JSONObject source, @NonNull String key) {
        try {
            return source.getLong(key);
        } catch (Throwable e) {
            logError("---[getLong]---error---" + e);
        }
        return null;
    }

    public static long getLong(@NonNull JSONObject source, @NonNull String key, long defaultLong) {
        Long result = getLong(source, key);
        // Uses the same fallback as the boolean overload, and the ternary unboxes only a non-null
        // Long.
        return result != null ? result : defaultLong;
    }

    ///////////////////////////////////
    ///// getString
    ///////////////////////////////////

    @Nullable
    public static String getString(@NonNull JSONObject source, @NonNull String key) {
        try {
            return source.getString(key);
        } catch (Throwable e) {
            logError("---[getString]---error---" + e);
        }
        return null;
    }

    @Nullable
    public static String getString(@NonNull JSONArray source, int index) {
        try {
            return source.getString(index);
        } catch (Throwable e) {
            logError("---[getString]---error---" + e);
        }
        return null;
    }

    ///////////////////////////////////
    ///// toJSON
    ///////////////////////////////////

    @Nullable
    public static Object toJSON(@NonNull Object javaObject) {
        try {
            return JSON.toJSON(javaObject);
        } catch (Throwable e) {
            logError("---[toJSON]---error---" + e);
        }
        return null;
    }

    @Nullable
    public static <T> T toJavaObject(@NonNull JSONObject source, @NonNull Class<T> type) {
        try {
            return source.toJavaObject(type);
        } catch (Throwable e) {
            logError("---[toJavaObject]---error---" + e);
        }
        return null;
    }

    ///////////////////////////////////
    ///// toJSONString
    ///////////////////////////////////

    @Nullable
    public static String toJsonString(Object object) {
        // Passes null as the fallback, so a serialization failure returns null here. The
        // two-argument overload lets callers choose another value, such as "{}".
        return toJsonString(object, null);
    }

    public static String toJsonString(Object object, String defaultString) {
        try {
            return JSON.toJSONString(object);
        } catch (Throwable e) {
            logError("---[toJSONString]---error---" + e);
        }
        return defaultString;
    }

    ///////////////////////////////////
    ///// getByPath
    ///////////////////////////////////

    @Nullable
    public static Object getByPath(@NonNull JSONObject jsonObject, @NonNull String path) {
        if (jsonObject == null || TextUtils.isEmpty(path)) {
            return null;
        }
        // Splits on literal dots, so "a.b.c" becomes [a, b, c]. A path made only of dots, such as
        // "..", gives an empty array because split drops trailing empty strings, so the loop never
        // runs and the method reaches the final return null.
        String[] subPath = path.split("\\.");
        for (int i = 0; i < subPath.length; i++) {
            // The previous step sets this to null when an intermediate value was null or could not
            // be read as a JSONObject, and that ends the walk with null.
            if (jsonObject == null) {
                return null;
            }
            String subPathKey = subPath[i];
            // Only the final segment is read with a plain get, so the result may be any JSON type.
            // For "a.b.c" this returns the value of c inside the object at a.b, or null if c is
            // absent.
            if (i == subPath.length - 1) {
                return jsonObject.get(subPathKey);
            } else {
                // An absent intermediate key stops the walk at once. A key that is present but
                // holds null passes this check, and the null check at the top of the next
                // iteration then ends the walk.
                if (!jsonObject.containsKey(subPathKey)) {
                    return null;
                } else {
                    jsonObject = getJsonObject(jsonObject, subPathKey);
                }
            }
        }
        return null;
    }

    ///////////////////////////////////
    ///// common
    ///////////////////////////////////

    private static void logError(@NonNull String errorMsg) {
        // The flag is static and shared by every caller, so turning it off silences logging for
        // all of these methods. Callers still receive their null or default results.
        if (!logEnabled) {
            return;
        }
        CheckoutLogger.error(TAG, errorMsg);
    }

}
