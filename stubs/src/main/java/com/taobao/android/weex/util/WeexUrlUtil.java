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
}
