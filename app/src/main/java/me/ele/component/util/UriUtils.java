/*
 * Appends a query parameter to a URL. For the eleme scheme, the parameter goes into the URL
 * carried in its "url" parameter.
 */
package me.ele.component.util;

import android.net.Uri;
import android.text.TextUtils;

import me.ele.base.utils.StringUtils2;

public class UriUtils {

    /**
     * 往url中拼接参数，eleme scheme 时拼接到其 url 参数中
     */
    public static final String appendParamToUrl(String url, String paramName, String paramValue) {
        Uri uri = Uri.parse(url);

        if ("eleme".equals(uri.getScheme())) {
            String innerUrl = uri.getQueryParameter("url");
            // An eleme URI with no url parameter, or an empty one, is returned unchanged.
            if (!TextUtils.isEmpty(innerUrl)) {
                Uri builtUri = Uri.parse(innerUrl).buildUpon().appendQueryParameter(paramName, paramValue).build();
                uri = replaceOrAppendQueryParameter(uri, "url", builtUri.toString());
            }
        } else {
            Uri builtUri = uri.buildUpon().appendQueryParameter(paramName, paramValue).build();
            uri = builtUri;
        }

        return uri.toString();
    }


    private static Uri replaceOrAppendQueryParameter(Uri uri, String name, String value) {
        if (uri.getQueryParameterNames() == null
                || !uri.getQueryParameterNames().contains(name)) {
            return uri.buildUpon().appendQueryParameter(name, value).build();
        }

        // The query is rebuilt in the original name order, and only the named parameter's value is
        // swapped. Each other name keeps just its first value, since getQueryParameter returns one
        // value per name.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (!StringUtils2.equalsNullSafe(name, key)) {
                builder.appendQueryParameter(key, uri.getQueryParameter(key));
            } else {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build();
    }
}
