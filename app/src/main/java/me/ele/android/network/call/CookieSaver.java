/*
 * Parses cookies from response headers and hands them to the jar on the default dispatcher
 * executor. The work is skipped for the NO_COOKIES jar and when no cookies are found.
 */
package me.ele.android.network.call;

import java.util.List;

import me.ele.android.network.Cookie2;
import me.ele.android.network.CookieJar2;
import me.ele.android.network.dispatcher.Dispatcher2;
import me.ele.android.network.dispatcher.NamedRunnable;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.http.Headers2;

import okio.ByteString;

public final class CookieSaver {
    private static final ByteString QUOTE_AND_ESCAPE = ByteString.encodeUtf8("\"\\");
    private static final ByteString TOKEN_DELIMITERS = ByteString.encodeUtf8("\t ,=");

    private CookieSaver() {
    }

    public static void saveCookies(final CookieJar2 cookieJar, HttpUrl2 url, Headers2 headers) {
        // An identity check against the shared no-op jar avoids parsing headers whose cookies
        // would be discarded.
        if (cookieJar == CookieJar2.NO_COOKIES) return;

        final List<Cookie2> cookies = Cookie2.parseAll(url, headers);
        if (cookies.isEmpty()) {
            return;
        }

        // Cookies are persisted off the calling thread
        Dispatcher2.executeOnDefaultExecutor(new NamedRunnable("saveCookie") {
            @Override public void execute() {
                cookieJar.saveFromResponse(url, cookies);
            }
        });
    }
}
