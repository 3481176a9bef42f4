/*
 * Turns a cache-settings JSON object into a CacheParams value with every field bounded and
 * converted to bytes, and keeps the last accepted JSON text alongside it. applyJsonText parses a
 * string and funnels both empty and malformed input into applyJson(null), which restores the
 * defaults. applyJson checks each field on its own, so one bad field falls back to its default
 * without rejecting the rest.
 */
package com.lorradex.config3;

import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存配置解析器，将 JSON 字段映射为参数模型。
 */
@VersionInfo(version = {0,1,102,57})
public final class CacheSettings {

    /**
     * 缓存策略参数模型。
     */
    @VersionInfo(version = {0,1,102,31})
    public static final class CacheParams {
        public final String url;
        public final int maxSize;
        public final boolean onlyWifi;
        public final int picCount;
        public final int picSize;

        public CacheParams(final String url,
                           final int maxSize,
                           final boolean onlyWifi,
                           final int picCount,
                           final int picSize) {
            this.url = url;
            this.maxSize = maxSize;
            this.onlyWifi = onlyWifi;
            this.picCount = picCount;
            this.picSize = picSize;
        }

        public static CacheParams defaults() {
            // Defaults: no URL, 5 MB = 5242880 bytes of video cache, Wi-Fi only, 10 pictures of 30
            // KB = 30720 bytes each.
            return new CacheParams("",5 * 1024 * 1024,true,10,30 * 1024);
        }
    }

    public static volatile String rawJson = "";
    public static volatile CacheParams settings = CacheParams.defaults();

    public static void applyJson(final JSONObject object) {
        if(object == null) {
            rawJson = "";
            settings = CacheParams.defaults();
            return;
        }
        final double videoMb = object.optDouble("d_c_m_size",5d);
        // A missing field reads as 5; NaN or non-positive values also become 5 and larger ones are
        // capped at 5, for example 8 gives 5 and 2.5 gives 2621440 bytes.
        final double sanitizedVideoMb = Double.isNaN(videoMb) || videoMb <= 0d ? 5d : Math.min(videoMb,5d);
        // max(1, …) keeps a tiny positive size, whose floor is 0 bytes, at 1 byte.
        final int videoBytes = Math.max(1,(int) Math.floor(sanitizedVideoMb * 1024d * 1024d));
        final int picCountOption = object.optInt("pic_tatch",10);
        final int picCount = picCountOption <= 0 ? 10 : Math.min(picCountOption,100);
        final int picSizeOption = object.optInt("pic_size",30);
        // Capping at 2097151 KB keeps picSize * 1024 at 2147482624, just under Integer.MAX_VALUE,
        // so the later multiplication cannot overflow.
        final int picSize = picSizeOption <= 0 ? 30 : Math.min(picSizeOption,2097151);
        // Any non-zero value, not just 1, means Wi-Fi only.
        final boolean onlyWifi = object.optInt("pic_only_wifi",1) != 0;
        final String url = sanitizeUrl(object.optString("d_c_url",""));
        rawJson = object.toString();
        settings = new CacheParams(url,videoBytes,onlyWifi,picCount,picSize * 1024);
    }

    public static CacheParams getSettings() {
        return settings;
    }

    public static String getRawJson() {
        return rawJson;
    }

    public static void applyJsonText(final String jsonText) {
        if(TextUtils.isEmpty(jsonText)) {
            applyJson(null);
            return;
        }
        try {
            applyJson(new JSONObject(jsonText));
        }catch (JSONException ignored) {
            applyJson(null);
        }
    }

    // Keeps the trimmed URL only when it parses, has an https scheme in any letter case and a
    // non-empty host; anything else, including http or a relative path, becomes an empty string.
    private static String sanitizeUrl(final String url) {
        if(TextUtils.isEmpty(url)) {
            return "";
        }
        final String trimmed = url.trim();
        try {
            final URI uri = new URI(trimmed);
            if(!"https".equalsIgnoreCase(uri.getScheme())) {
                return "";
            }
            if(TextUtils.isEmpty(uri.getHost())) {
                return "";
            }
            return trimmed;
        }catch (URISyntaxException ignored) {
            return "";
        }
    }
}
