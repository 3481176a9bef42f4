package me.ele.base.utils;

import android.content.Context;

/** Opens a URL of the program's router under the name the home and channel views use; see {@link UrlRouter}. */
public class UrlUtils extends UrlRouter {

    protected UrlUtils() {
    }

    public static void openUrl(Context context, String url) {
        open(context, url);
    }

    public static void a(Context context, String url) {
        open(context, url);
    }
}
