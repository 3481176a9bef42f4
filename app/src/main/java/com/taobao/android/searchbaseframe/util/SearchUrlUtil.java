/*
 * Reads and rewrites URL query strings through android.net.Uri. Each appendQueryParameter overload
 * parses the existing parameters into a HashMap with getParamsFromUrl. It then overlays the new
 * pairs, so new values win on equal keys, and passes the map to resetParam, which clears the query
 * and rebuilds it. Because the merge lives in a HashMap, the rebuilt query does not keep the
 * original parameter order. On any exception the input url is returned unchanged.
 */
package com.taobao.android.searchbaseframe.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SearchUrlUtil {

    /**
     * eg. https://xx/search.htm  -> https://xx/search.htm?abc=def&abc2=def2
     */
    @NonNull
    public static String appendQueryParameter(@NonNull String url, @Nullable Map<String, String> queryMap) {
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            if (queryMap == null || queryMap.size() == 0) {
                return url;
            }
            Uri oldUri = Uri.parse(url);
            // A repeated name keeps only its first value, so "a=1&a=2" comes out as just a=1 after
            // rebuilding.
            Map<String, String> oldQueryMap = getParamsFromUrl(url);
            oldQueryMap.putAll(queryMap);
            return resetParam(oldUri.buildUpon(), oldQueryMap).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Map转QueryString
     */
    public static String mapToQueryString(@NonNull Map<String, String> queryMap) {
        if (queryMap.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            // Only values are percent-encoded and keys go in raw. For example, {"q":"a b"} gives
            // "q=a+b", since URLEncoder writes a space as '+'.
            builder.append(k).append('=').append(encodeByUTF8(v)).append('&');
        }
        // Removes the '&' left after the last entry. The isEmpty check above guarantees at least
        // one was appended.
        builder.deleteCharAt(builder.length() - 1);

        return builder.toString();
    }

    /**
     * eg. https://xx/search.htm  -> https://xx/search.htm?abc=def&abc2=def2
     */
    @NonNull
    public static String appendQueryParameter(@NonNull String url, @Nullable ArrayMap<String, String> queryMap) {
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            if (queryMap == null || queryMap.size() == 0) {
                return url;
            }
            Uri oldUri = Uri.parse(url);
            Map<String, String> oldQueryMap = getParamsFromUrl(url);
            oldQueryMap.putAll(queryMap);
            for (int i = 0, len = queryMap.size(); i < len; i++) {
                String k = queryMap.keyAt(i);
                String v = queryMap.valueAt(i);
                if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                    oldQueryMap.put(k, v);
                }
            }

            return resetParam(oldUri.buildUpon(), oldQueryMap).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @NonNull
    public static String appendQueryParameter(@NonNull String url, @NonNull String k, @NonNull String v) {
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            // An empty key or value returns the url untouched rather than adding a blank
            // parameter.
            if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) {
                return url;
            }
            Uri oldUri = Uri.parse(url);
            Map<String, String> oldQueryMap = getParamsFromUrl(url);
            oldQueryMap.put(k, v);
            return resetParam(oldUri.buildUpon(), oldQueryMap).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    private static Uri.Builder resetParam(Uri.Builder builder, Map<String, String> queryParameters) {
        // After clearing, the map is the only source of parameters. Any pair with an empty key or
        // value is dropped below, including pairs that came from the original URL, such as
        // "flag=".
        builder.clearQuery();
        for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                // The builder encodes here, so values that getQueryParameter decoded are encoded
                // again on output.
                builder.appendQueryParameter(k, v);
            }
        }
        return builder;
    }

    @NonNull
    public static Map<String, String> getParamsFromUrl(@NonNull String url) {
        try {
            // Each call returns a fresh mutable map, which lets the append methods merge into it
            // directly.
            Map<String, String> queryMap = new HashMap<>();
            if (TextUtils.isEmpty(url)) {
                return queryMap;
            }
            Uri uri = Uri.parse(url);
            Set<String> parameterNames = uri.getQueryParameterNames();
            for (String k : parameterNames) {
                // getQueryParameter returns the decoded value of the first occurrence of the name.
                queryMap.put(k, uri.getQueryParameter(k));
            }
            return queryMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    @Nullable
    public static String getParamFromUrl(@NonNull String url, @NonNull String key) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
                return null;
            }
            Uri uri = Uri.parse(url);
            // Returns null when the key is absent; otherwise the value comes back decoded.
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得请求的Path部分
     */
    @Nullable
    public static String getPath(@Nullable String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            Uri uri = Uri.parse(url);
            return uri.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static String encodeByUTF8(@Nullable String value) {
        String ret = value;
        try {
            // If UTF-8 is reported unsupported, the value is returned unencoded.
            ret = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
