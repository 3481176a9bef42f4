package me.ele.pkg_sdk.util;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import me.ele.pkg_sdk.io.HashUtils;

/**
 * The manifest cache helpers of {@link HashUtils} under the names the cache package uses.
 */
public class CacheKeyUtils extends HashUtils {

    public static String getStackTrace(Throwable t) {
        return getStackTraceString(t);
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean matches(Uri key, Uri request) {
        return isSameUri(key, request);
    }

    public static boolean matchesCacheKey(Uri key, Uri request) {
        return isSameUri(key, request);
    }

    public static JSONObject parseJsonObject(String text) {
        return parseJSONObject(text);
    }

    public static String toFileName(String cacheKey) {
        return hash(cacheKey);
    }

    public static String toMd5Key(String cacheKey) {
        return hash(cacheKey);
    }
}
