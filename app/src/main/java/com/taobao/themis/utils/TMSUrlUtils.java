package com.taobao.themis.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reading and comparing the urls that open mini-app pages.
 */
public final class TMSUrlUtils {

    private TMSUrlUtils() {
    }

    /** The parsed url; an empty uri for null. */
    public static Uri parseUrl(String url) {
        return Uri.parse(url == null ? "" : url);
    }

    /** The url without its query and fragment, or null for an empty url. */
    public static String purifyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** Whether two urls name the same page: same scheme-less host and path. */
    public static boolean compareUrl(String url1, String url2) {
        if (url1 == null || url2 == null) {
            return TextUtils.equals(url1, url2);
        }
        Uri uri1 = parseUrl(url1);
        Uri uri2 = parseUrl(url2);
        return TextUtils.equals(uri1.getHost(), uri2.getHost())
                && TextUtils.equals(trimSlash(uri1.getPath()), trimSlash(uri2.getPath()));
    }

    /** The query parameters of the url, decoded or as written. */
    public static Map<String, String> getUrlParams(String url, boolean decode) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = parseUrl(url);
        if (!uri.isHierarchical()) {
            return params;
        }
        String query = decode ? uri.getQuery() : uri.getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    public static String getUrlParamByKey(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        Uri uri = parseUrl(url);
        return uri.isHierarchical() ? uri.getQueryParameter(key) : null;
    }

    private static String trimSlash(String path) {
        if (path == null) {
            return "";
        }
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
