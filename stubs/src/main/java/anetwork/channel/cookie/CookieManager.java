/*
 * Stand-in for the maker's network client SDK's CookieManager: the cookies of plain HTTP requests, kept by android.webkit.CookieManager.
 */
package anetwork.channel.cookie;

import android.content.Context;

public final class CookieManager {

    private static volatile boolean setup;

    private CookieManager() {
    }

    public static void setup(Context context) {
        setup = context != null;
    }

    public static String getCookie(String url) {
        if (!setup || url == null) {
            return null;
        }
        try {
            return android.webkit.CookieManager.getInstance().getCookie(url);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void setCookie(String url, String cookie) {
        if (!setup || url == null || cookie == null) {
            return;
        }
        try {
            android.webkit.CookieManager.getInstance().setCookie(url, cookie);
        } catch (RuntimeException ignored) {
            // no cookie store: the cookie is dropped
        }
    }
}
