package me.ele.star.common.router.web;

import android.content.Context;
import android.text.TextUtils;

import me.ele.base.utils.UrlRouter;

/**
 * Opens a jump url of the home and search views (a web page or an app scheme) through the
 * program's router; an empty url opens nothing.
 */
public final class WebRouter {

    private WebRouter() {
    }

    public static void open(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        UrlRouter.open(context, url);
    }

    public static void openUrl(String url, Context context) {
        open(url, context);
    }
}
