package me.ele.pkg_sdk.io;

import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import me.ele.android.network.gateway.error.UserAgentBuilder;
import me.ele.base.BaseApplication;
import me.ele.base.ChannelInfo;

/**
 * Helpers of the package SDK's manifest cache: cache file names, matching a cached url against a
 * request, the expires date of a manifest, and the request headers.
 */
public class HashUtils {

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static String stackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static String getUserAgent() {
        BaseApplication app = BaseApplication.get();
        return UserAgentBuilder.getUserAgent(app, ChannelInfo.getChannel(app));
    }

    /** The MD5 of the text in lower-case hex, used as the cache file name of a key. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }

    /** Whether the app is a debuggable build. */
    /** The MD5 of the text as 32 hex digits, as {@link #hash(String)}. */
    public static String md5(String text) {
        return hash(text);
    }

    /** The MD5 of the bytes as 32 hex digits; null for null bytes. */
    public static String md5(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static boolean isDebug() {
        BaseApplication app = BaseApplication.get();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    /**
     * Whether a request matches a cache key: the same scheme, host and path, and each query
     * parameter of the key has the same value in the request (a missing one counts as "").
     */
    public static boolean isSameUri(Uri key, Uri request) {
        if (key == null || request == null) {
            return false;
        }
        if (!TextUtils.equals(lower(key.getScheme()), lower(request.getScheme()))
                || !TextUtils.equals(lower(key.getHost()), lower(request.getHost()))
                || key.getPort() != request.getPort()
                || !TextUtils.equals(key.getPath(), request.getPath())) {
            return false;
        }
        for (String name : key.getQueryParameterNames()) {
            String value = request.getQueryParameter(name);
            if (!TextUtils.equals(key.getQueryParameter(name), value == null ? "" : value)) {
                return false;
            }
        }
        return true;
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.US);
    }

    /**
     * Reads an HTTP date ("Wed, 21 Oct 2026 07:28:00 GMT") or epoch milliseconds; null when the
     * text is empty or neither.
     */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new Date(Long.parseLong(text.trim()));
        } catch (NumberFormatException ignored) {
            // not milliseconds
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** The JSON object the text holds; null when it is empty or not a JSON object. */
    public static JSONObject parseJSONObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
