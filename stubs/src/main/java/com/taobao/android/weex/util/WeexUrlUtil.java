// Stand-in for the weex engine's URL helper (com.taobao.android.weex.util.WeexUrlUtil).
package com.taobao.android.weex.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

/** Splits a bundle URL into its host and its path. */
public class WeexUrlUtil {

    /** (host, path) of the URL; both null for an empty one. */
    public static Pair<String, String> parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return new Pair<>(null, null);
        }
        Uri uri = Uri.parse(url);
        return new Pair<>(uri.getHost(), uri.getPath());
    }

    /** host + path of the page a bundle URL stands for (its _wx_tpl when it has one); the URL itself when it has no host. */
    public static String getBusinessBundleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            String tpl = uri.getQueryParameter("_wx_tpl");
            if (!TextUtils.isEmpty(tpl)) {
                uri = Uri.parse(tpl);
            }
            if (uri.getHost() == null) {
                return url;
            }
            return uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
        } catch (Exception e) {
            return url;
        }
    }
}
