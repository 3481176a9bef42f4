/*
 * Process-wide static settings for a cache. They hold the current URL, path and tag, a shared
 * extras object, and byte limits: 30 MB in total, 50 files, and size tiers of 500 KB, 5 MB and 10
 * MB.
 */
package com.lorradex.cache;

import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 1646, 21})
public class CacheConfig {
    public static volatile String currentUrl = "";
    public static long totalCacheLimit = 30 * 1024 * 1024; // 默认30MB
    public static long maxFileCount = 50;

    public static final JSONObject extras = new JSONObject();
    public static volatile String currentPath = "";
    public static volatile String currentTag = "";

    public static long smallFileLimit = 500 * 1024; // 500KB
    public static long mediumFileLimit = 5 * 1024 * 1024; // 5MB
    public static long largeFileLimit = 10 * 1024 * 1024; // 10MB

    public static void setCurrentUrl(String url) {
        // Null or empty URLs are ignored, so the previous value stays.
        if (TextUtils.isEmpty(url)) return;
        currentUrl = url;
    }
}
