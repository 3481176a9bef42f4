/*
 * Fills {key} placeholders inside the value of a url query parameter, for links that carry a
 * second URL as a parameter. The outer query is cleared and every parameter appended again, with
 * only the url value passing through replacePlaceholders and the rest copied as they were.
 */
package me.ele.order.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

public class UrlUtils2 {


    public static String resolveUrl(String urlWithPlaceholder, Map<String, String> parameters) {
        // A null or empty template comes back unchanged.
        if (TextUtils.isEmpty(urlWithPlaceholder) || TextUtils.isEmpty(urlWithPlaceholder)) {
            return urlWithPlaceholder;
        }
        //需要特殊处理url为拼接的完整的URL这种场景 case  http://host.example/?url=https://host.example/{param1}&param2={param2}

        try {
            // Any exception while parsing or rebuilding falls back to returning the untouched
            // input.
            Uri originalUri = Uri.parse(urlWithPlaceholder);

            Uri.Builder uriBuilder = originalUri.buildUpon();
            // Because names come from a set and getQueryParameter yields the first value, a
            // repeated query name keeps only its first value after rebuilding.
            uriBuilder.clearQuery();

            Set<String> queryNames = originalUri.getQueryParameterNames();

            for (String queryName : queryNames) {
                if (TextUtils.equals(queryName, "url")) {
                    //这个query param name = url，是一个URL
                    String urlValue = originalUri.getQueryParameter(queryName);

                    uriBuilder.appendQueryParameter("url", replacePlaceholders(urlValue, parameters));
                } else {
                    uriBuilder.appendQueryParameter(queryName, originalUri.getQueryParameter(queryName));
                }
            }

            return uriBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return urlWithPlaceholder;
        }
    }

    private static String replacePlaceholders(String urlWithPlaceholder, Map<String, String> parameters) {
        String url;
        String placeholder;

        url = urlWithPlaceholder;

        // Each key is replaced as literal text in map iteration order, so every occurrence of each
        // {key} is substituted; placeholders with no map entry stay as they are.
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            placeholder = "{" + entry.getKey() + "}";
            url = url.replace(placeholder, entry.getValue());
        }

        return url;
    }

}
