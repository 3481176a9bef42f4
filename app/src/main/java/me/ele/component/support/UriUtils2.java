/*
 * Adds a query parameter to a URL. For links with the eleme scheme, the parameter goes into the
 * URL carried in the url query value instead of onto the outer link. Other schemes get the
 * parameter appended directly.
 */
package me.ele.component.support;

import android.net.Uri;
import android.text.TextUtils;

import me.ele.base.utils.StringUtils2;

public class UriUtils2 {

    /**
     * 在查询参数中重新设置新的键值
     *
     * @param urlStr         需要被设置的url
     * @param parameterKey   新键的名字
     * @param parameterValue 新键的值
     */
    public static final String appendQueryParameter2(String urlStr, String parameterKey,
                                                              String parameterValue) {
        Uri s = Uri.parse(urlStr);

        if ("eleme".equals(s.getScheme())) {
            String url = s.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                url = Uri.parse(url).buildUpon().appendQueryParameter(parameterKey, parameterValue).build().toString();
                s = replaceQueryParameter(s, "url", url);
            }
        } else {
            s = s.buildUpon().appendQueryParameter(parameterKey, parameterValue).build();
        }

        return s.toString();
    }

    private static Uri replaceQueryParameter(Uri currentUrl, String paramName, String paramValue) {
        // If the name is absent, it is simply appended at the end.
        if (currentUrl.getQueryParameterNames() == null || !currentUrl.getQueryParameterNames().contains(paramName)) {
            return currentUrl.buildUpon().appendQueryParameter(paramName, paramValue).build();
        }

        // The query is rebuilt in the order of the existing names. Each name is written once,
        // using only its first value, so extra values of a repeated key are dropped.
        Uri.Builder builder = currentUrl.buildUpon().clearQuery();
        for (String param : currentUrl.getQueryParameterNames()) {
            if (StringUtils2.isEqual(paramName, param)) {
                builder.appendQueryParameter(paramName, paramValue);
            } else {
                builder.appendQueryParameter(param, currentUrl.getQueryParameter(param));
            }
        }

        return builder.build();
    }

}
