/*
 * Parses and edits URL strings with plain string splitting and Android's Uri. parseO2OUrlParams
 * reads the query text after the first '?' into a map. The api name and version helpers return the
 * first and second '/'-separated segments. appendQueryParameter adds a missing or empty key
 * through Uri.Builder, and rewrites an existing key's pair by text replacement.
 */
package com.o2o.ad.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    public static Map<String, String> parseO2OUrlParams(String urlContent) {
        if (TextUtils.isEmpty(urlContent)) {
            return null;
        }

        // Only strings[1] is used, so for "a?x=1?y=2" the query read is "x=1" and text after the
        // second '?' is dropped.
        String[] strings = urlContent.split("\\?");

        if (strings.length > 1) {
            urlContent = strings[1];
        } else {
            return null;
        }

        Map<String, String> kvMap = new HashMap<>();
        for (String pair : urlContent.split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }

            // A limit of 2 keeps '=' inside values: "k=a=b" maps k to "a=b". Pairs without '=' are
            // skipped, and a repeated key keeps its last value.
            String[] kv = pair.split("=", 2);
            if (kv.length > 1) {
                kvMap.put(kv[0], kv[1]);
            }
        }

        return kvMap;
    }

    /**
     * example:
     * <p>
     * {@code
     * cpmadv/1.0/
     * }
     * *
     */
    public static String parseO2OUrlApiName(String urlContent) {
        if (TextUtils.isEmpty(urlContent)) {
            return null;
        }

        // For "cpmadv/1.0/" this gives "cpmadv" here and "1.0" from the version helper; a string
        // with no '/' is returned whole as the name, and its version is null.
        String[] strings = urlContent.split("/");
        if (strings.length > 0) {
            return strings[0];
        } else {
            return null;
        }
    }

    public static String parseO2OUrlApiVersion(String urlContent) {
        if (TextUtils.isEmpty(urlContent)) {
            return null;
        }

        String[] strings = urlContent.split("/");
        if (strings.length > 1) {
            return strings[1];
        } else {
            return null;
        }
    }

    /**
     * 不支持多value
     *
     * @param url
     * @param key
     * @param value
     * @return
     */
    public static String appendQueryParameter(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        Uri u = Uri.parse(url);
        // Opaque URIs such as "mailto:x" are returned unchanged.
        if (!u.isHierarchical()) {
            return url;
        }

        // getQueryParameter decodes the value; a key present with an empty value is treated as
        // absent, so the builder adds a second pair for it.
        String queryParam = u.getQueryParameter(key);
        if (TextUtils.isEmpty(queryParam)) {
            // An operation is encountered when the URL does not contain the corresponding key
            Uri.Builder builder = u.buildUpon();

            // Prevent a dangling '?' character in the URL.
            String path = u.getPath();
            if (path == null || path.length() == 0) {
                builder.appendPath("");
            }

            return builder.appendQueryParameter(key, value).build().toString();

        } else { // URL 中已包含该 key，替换原值

            String originPair = String.format("", key, queryParam);
            String appendPair = String.format("", key, value);
            // String.replace changes every occurrence of the formatted pair text anywhere in the
            // URL, not just the query.
            return url.replace(originPair, appendPair);
        }
    }
}
