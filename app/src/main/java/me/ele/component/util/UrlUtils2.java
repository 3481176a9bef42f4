/*
 * Adds a query parameter to a URL string. For links with the eleme scheme, the parameter goes into
 * the page address carried in their url parameter; for any other link it is appended to the URL
 * itself. setQueryParam rebuilds a query with one parameter's value replaced and the others kept.
 */
package me.ele.component.util;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.StringUtils2;

public class UrlUtils2 {

    private transient static IpChange $ipChange;

    /**
     * Uses Uri.Builder.appendQueryParameter, which encodes the key and value and adds the pair
     * even if the key is already present.
     */
    public static final String appendQueryParam(String target, String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57506")) {
            return (String) ipChange.ipc$dispatch("57506", new Object[]{target, key, value});
        }
        Uri uri = Uri.parse(target);
        // For eleme links, the pair is appended to the decoded inner address in the url parameter,
        // and the result is written back as the new url value. An eleme link whose url parameter
        // is missing or empty is returned unchanged.
        if ("eleme".equals(uri.getScheme())) {
            String url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                uri = setQueryParam(uri, "url", Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString());
            }
        } else {
            uri = uri.buildUpon().appendQueryParameter(key, value).build();
        }
        return uri.toString();
    }

    private static Uri setQueryParam(Uri uri, String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57515")) {
            return (Uri) ipChange.ipc$dispatch("57515", new Object[]{uri, key, value});
        }
        // When the key exists, the query is cleared and each distinct parameter name is re-added
        // in order of first appearance, with the key's value replaced. Because getQueryParameter
        // returns only the first value, a repeated name keeps only its first value.
        if (uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains(key)) {
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String paramName : uri.getQueryParameterNames()) {
                if (StringUtils2.equalsIgnoreNull(key, paramName)) {
                    builder.appendQueryParameter(key, value);
                } else {
                    builder.appendQueryParameter(paramName, uri.getQueryParameter(paramName));
                }
            }
            return builder.build();
        } else {
            // When the key is absent, the pair is simply appended at the end.
            return uri.buildUpon().appendQueryParameter(key, value).build();
        }
    }
}
