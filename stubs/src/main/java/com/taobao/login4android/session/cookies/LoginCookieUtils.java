// Stand-in for the sign-in SDK's cookie helpers (com.taobao.login4android.session.cookies.LoginCookieUtils).
package com.taobao.login4android.session.cookies;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Cookie helpers. */
public class LoginCookieUtils {

    /** Marks the cookie as expired, so that setting it removes it. */
    public static void expiresCookies(LoginCookie cookie) {
        if (cookie != null) {
            cookie.expires = 0;
        }
    }

    static String formatDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }
}
