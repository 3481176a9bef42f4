package me.ele.android.network;

import java.util.Collections;
import java.util.List;

import me.ele.android.network.http.HttpUrl2;

/** Stores the cookies of responses and gives them back for the requests that match. */
public interface CookieJar2 {

    /** A jar that keeps no cookies. */
    CookieJar2 NO_COOKIES = new CookieJar2() {
        @Override
        public void saveFromResponse(HttpUrl2 url, List<Cookie2> cookies) {
        }

        @Override
        public List<Cookie2> loadForRequest(HttpUrl2 url) {
            return Collections.emptyList();
        }
    };

    /** The same jar as NO_COOKIES. */
    CookieJar2 NO_COOKIE = NO_COOKIES;

    /** The jar that clients use unless one is set: NO_COOKIES. */
    CookieJar2 DEFAULT = NO_COOKIES;

    void saveFromResponse(HttpUrl2 url, List<Cookie2> cookies);

    List<Cookie2> loadForRequest(HttpUrl2 url);
}
