package me.ele.star.common.waimaihostutils.cookie;

import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Accepts OkHttp cookies from responses by the cookie policy and hands back the ones that match a
 * request URI. Without a persistent store, cookies live in memory only.
 */
public class CookieManager {

    private final PersistentCookieStore store;
    private final Map<String, Cookie> memoryCookies = new ConcurrentHashMap<>();
    private CookiePolicy policy;

    public CookieManager() {
        this(null, null);
    }

    public CookieManager(PersistentCookieStore store, CookiePolicy policy) {
        this.store = store;
        this.policy = policy == null ? CookiePolicy.ACCEPT_ORIGINAL_SERVER : policy;
    }

    /**
     * A null policy is ignored and the current one stays.
     */
    public void setCookiePolicy(CookiePolicy policy) {
        if (policy != null) {
            this.policy = policy;
        }
    }

    public void put(URI uri, List<Cookie> cookies) {
        if (uri == null || cookies == null) {
            return;
        }
        for (Cookie cookie : cookies) {
            if (cookie == null || !policy.shouldAccept(uri, toHttpCookie(cookie))) {
                continue;
            }
            if (store != null) {
                store.add(cookie);
            } else {
                String key = cookie.name() + "@" + cookie.domain() + cookie.path();
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    memoryCookies.remove(key);
                } else {
                    memoryCookies.put(key, cookie);
                }
            }
        }
    }

    /**
     * The unexpired cookies whose domain, path and secure flag match the URI; empty for a URI
     * that is not http or https.
     */
    public List<Cookie> get(URI uri) {
        List<Cookie> result = new ArrayList<>();
        HttpUrl url = uri == null ? null : HttpUrl.get(uri);
        if (url == null) {
            return result;
        }
        List<Cookie> all = store != null ? store.getCookies() : new ArrayList<>(memoryCookies.values());
        long now = System.currentTimeMillis();
        for (Cookie cookie : all) {
            if (cookie.expiresAt() >= now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private static HttpCookie toHttpCookie(Cookie cookie) {
        HttpCookie httpCookie = new HttpCookie(cookie.name(), cookie.value());
        httpCookie.setDomain(cookie.domain());
        httpCookie.setPath(cookie.path());
        httpCookie.setSecure(cookie.secure());
        httpCookie.setHttpOnly(cookie.httpOnly());
        return httpCookie;
    }
}
