/*
 * Keeps a URL query string and a map of the key/value pairs parsed from it. Either setter replaces
 * both, clearWormhole empties them, and getUrlParamsMap returns the live map.
 */
package com.taobao.taobao.scancode.gateway.business;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class URLWormhole {

    private Map<String, String> urlParams = new HashMap<String, String>();
    private String allUrlParams = "";

    /**
     * A null Uri or an empty query keeps the previous values.
     */
    public void setAllUrlParams(Uri uri) {

        if (uri != null) {
            String query = uri.getQuery();

            if (!TextUtils.isEmpty(query)) {
                this.allUrlParams = query;
                urlParams = parseAllUrlParameters(allUrlParams);
            }
        }
    }

    public String getAllUrlParams() {
        return allUrlParams;
    }

    public void setAllUrlParams(String allUrlParams) {

        this.allUrlParams = allUrlParams;
        urlParams = parseAllUrlParameters(allUrlParams);
    }

    public Map<String, String> getUrlParamsMap() {
        return urlParams;
    }

    public void clearWormhole() {
        urlParams.clear();
        allUrlParams = "";
    }

    /**
     * Splits on '&' and then on the first '=', so "a=1&b=x=y&c" gives {a=1, b=x=y}. Pairs without
     * '=' are dropped, a repeated key keeps its last value, and a null query gives an empty map.
     */
    private Map<String, String> parseAllUrlParameters(String query) {

        Map<String, String> urlParams = new HashMap<String, String>();

        if (query != null) {

            String[] params = query.split("&");

            for (String param : params) {

                String[] keyValue = param.split("=", 2);

                if ((keyValue != null) && (keyValue.length >= 2)) {
                    urlParams.put(keyValue[0], keyValue[1]);
                }
            }
        }

        return urlParams;
    }
}
