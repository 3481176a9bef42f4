package me.ele.android.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.HttpUrl2;

import okhttp3.Cookie;

/** An HTTP cookie of the network layer; parsing and matching follow RFC 6265 through OkHttp. */
public final class Cookie2 {

    private final Cookie cookie;

    private Cookie2(Cookie cookie) {
        this.cookie = cookie;
    }

    /** Parses one Set-Cookie value for url; returns null when it is not a valid cookie for it. */
    public static Cookie2 parse(HttpUrl2 url, String setCookie) {
        if (url == null || setCookie == null) {
            return null;
        }
        Cookie cookie = Cookie.parse(url.toOkHttpUrl(), setCookie);
        return cookie == null ? null : new Cookie2(cookie);
    }

    /** Returns the valid cookies of all Set-Cookie headers in headers. */
    public static List<Cookie2> parseAll(HttpUrl2 url, Headers2 headers) {
        List<String> setCookies = headers == null ? Collections.<String>emptyList() : headers.values("Set-Cookie");
        List<Cookie2> cookies = null;
        for (int i = 0, size = setCookies.size(); i < size; i++) {
            Cookie2 cookie = parse(url, setCookies.get(i));
            if (cookie == null) {
                continue;
            }
            if (cookies == null) {
                cookies = new ArrayList<>();
            }
            cookies.add(cookie);
        }
        return cookies != null ? Collections.unmodifiableList(cookies) : Collections.<Cookie2>emptyList();
    }

    public String name() {
        return cookie.name();
    }

    public String value() {
        return cookie.value();
    }

    public long expiresAt() {
        return cookie.expiresAt();
    }

    public String domain() {
        return cookie.domain();
    }

    public String path() {
        return cookie.path();
    }

    public boolean httpOnly() {
        return cookie.httpOnly();
    }

    public boolean secure() {
        return cookie.secure();
    }

    public boolean persistent() {
        return cookie.persistent();
    }

    public boolean hostOnly() {
        return cookie.hostOnly();
    }

    public boolean matches(HttpUrl2 url) {
        return cookie.matches(url.toOkHttpUrl());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Cookie2 && ((Cookie2) other).cookie.equals(cookie);
    }

    @Override
    public int hashCode() {
        return cookie.hashCode();
    }

    /** The cookie in Set-Cookie form. */
    @Override
    public String toString() {
        return cookie.toString();
    }

    /** Builds a cookie; name, value and domain are required. */
    public static final class CookieBuilder {
        private final Cookie.Builder builder = new Cookie.Builder();

        public CookieBuilder name(String name) {
            builder.name(name);
            return this;
        }

        public CookieBuilder value(String value) {
            builder.value(value);
            return this;
        }

        public CookieBuilder expiresAt(long expiresAt) {
            builder.expiresAt(expiresAt);
            return this;
        }

        public CookieBuilder domain(String domain) {
            builder.domain(domain);
            return this;
        }

        public CookieBuilder hostOnlyDomain(String domain) {
            builder.hostOnlyDomain(domain);
            return this;
        }

        public CookieBuilder path(String path) {
            builder.path(path);
            return this;
        }

        public CookieBuilder secure() {
            builder.secure();
            return this;
        }

        public CookieBuilder httpOnly() {
            builder.httpOnly();
            return this;
        }

        public Cookie2 build() {
            return new Cookie2(builder.build());
        }
    }
}
