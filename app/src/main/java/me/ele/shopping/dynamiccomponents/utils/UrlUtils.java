/*
 * Splits a URL-encoded string into the page name before '?' and a map of its query parameters,
 * returning both as a Pair.
 */
package me.ele.shopping.dynamiccomponents.utils;

import android.util.Pair;

import java.net.URLDecoder;
import java.util.IdentityHashMap;
import java.util.Map;

public class UrlUtils {
    private UrlUtils() {
    }

    public static Pair<String, Map<String, Object>> parseUrl(String url) {
        String pageName = "";
        Map<String, Object> map = new IdentityHashMap<>();
        try {
            // Decoding happens before splitting, so an encoded '?', '&' or '=' inside a value
            // becomes a separator.
            url = URLDecoder.decode(url, "utf-8");
            String[] parts = url.split("\\?");
            // Only input with exactly one '?' is parsed. Otherwise the Pair holds the initial page
            // name and an empty map.
            if (parts.length == 2) {
                pageName = parts[0];
                String[] pairs = parts[1].split("&");
                for (String pair : pairs) {
                    String[] element = pair.split("=");
                    // Pairs without exactly one '=' are dropped: "a=1" is kept, while "a" and
                    // "a=1=2" are not.
                    if (element.length == 2) {
                        map.put(element[0], element[1]);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from decoding, is printed and swallowed, so a Pair is
            // still returned.
            e.printStackTrace();
        }

        return new Pair<>(pageName, map);
    }
}
