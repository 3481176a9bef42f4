package me.ele.base.utils;

import android.content.Context;

/** Opens a URL or scheme of the program's router under the names the message, search and shop views use; see {@link UrlRouter}. */
public class RouterUtils extends UrlRouter {

    protected RouterUtils() {
    }

    public static void openUrl(Context context, String url) {
        open(context, url);
    }

    public static void openScheme(Context context, String scheme) {
        open(context, scheme);
    }
}
