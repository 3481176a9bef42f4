package com.taobao.taolive.room.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/** Url helpers of the live room. */
public class UriUtils {

    /** The url with each parameter added; a null or empty url is returned as it is. */
    public static String appendQueryParameters(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The "transparentParams" that the room url carries on to the room's requests, or null. */
    public static String getTransparentParams(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        return uri.getQueryParameter("transparentParams");
    }
}
