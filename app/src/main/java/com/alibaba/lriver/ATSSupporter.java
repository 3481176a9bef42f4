/*
 * Routes a URL through the app's Router. Network URLs are wrapped as an eleme link that carries
 * the original URL as a query parameter, and other URLs go as they are. It returns true only when
 * the Router accepts and opens the result.
 */
package com.alibaba.lriver;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Keep;

import me.ele.router.Router;

@Keep
public class ATSSupporter {

    @Keep
    public static boolean nav2Page(Context context, String url) {
        // http/https
        if (URLUtil.isNetworkUrl(url)) {
            Uri.Builder builder = new Uri.Builder();
            Uri uri = Uri.parse(url);

            builder.scheme("eleme").authority(TextUtils.equals(uri.getAuthority(), "m.duanqu.com") ? "miniapp" : "web")
                .appendQueryParameter("url", url);
            String eleUrl = builder.toString();
            if (Router.canOpen(context, eleUrl)) {
                Router.open(context, eleUrl);
                return true;
            }
        } else {
            if (Router.canOpen(context, url)) {
                Router.open(context, url);
                return true;
            }
        }

        return false;
    }
}
