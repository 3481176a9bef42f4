package com.alibaba.triver.kit.api.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/** URL helpers of the container. */
public class URLUtils {

    /**
     * The query parameters of the url, decoded, in their order; a repeated name keeps its first
     * value. Empty for no url or no query.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception e) {
            // An opaque or malformed url has no query to read.
        }
        return params;
    }
}
