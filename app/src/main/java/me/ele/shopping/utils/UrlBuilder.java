package me.ele.shopping.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Adds query parameters to urls.
 */
public class UrlBuilder {

    /**
     * Returns the url with key=value appended to its query, the value encoded; an empty url is
     * returned as it is.
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
