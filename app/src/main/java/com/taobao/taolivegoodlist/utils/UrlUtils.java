/*
 * Adds a query parameter to a URL unless that key is already present. Protocol-relative URLs get
 * an https scheme first; a null or empty URL is returned unchanged.
 */
package com.taobao.taolivegoodlist.utils;

import android.text.TextUtils;

public class UrlUtils {

    public static String getUrlbySource(String url,String value){
        return getUrlByKey(url,"livesource",value);
    }
    public static String getUrlByKey(String resourceUrl, String key,String value){
        String url = resourceUrl;
        if (!TextUtils.isEmpty(resourceUrl)) {
            if (resourceUrl.startsWith("//")) {
                url = "https:" + resourceUrl;
            } else {
                url = resourceUrl;
            }

            // An existing key is kept as is: "h/p?livesource=x" with value "y" comes back
            // unchanged.
            if (url.contains("&" + key + "=") || url.contains("?" + key + "=")) {
                return url;
            }

            if (url.contains("?")) {
                url += "&" + key + "=" + value;
            } else {
                url += "?" + key + "=" + value;
            }
        }
        return url;
    }
}
