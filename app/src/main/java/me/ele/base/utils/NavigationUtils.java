package me.ele.base.utils;

import android.content.Context;
import android.net.Uri;

import me.ele.router.Router;

/**
 * Opens a URL of the program's router under the name the video, banner and shop views use; the
 * {@link Uri} form tells whether the router could open it.
 */
public class NavigationUtils extends UrlRouter {

    protected NavigationUtils() {
    }

    public static void openUrl(Context context, String url) {
        open(context, url);
    }

    public static void navigate(Context context, String url) {
        open(context, url);
    }

    /** Opens the uri when the router has a route for it; returns whether it did. */
    public static boolean open(Context context, Uri uri) {
        if (uri == null || !Router.canOpen(context, uri)) {
            return false;
        }
        open(context, uri.toString());
        return true;
    }
}
