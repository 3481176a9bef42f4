/*
 * Stores OkHttp cookies through AppCookieManager and reads them back for requests. On save,
 * cookies are grouped under the request URL string. A cookie whose domain is exactly
 * PRIMARY_DOMAIN or SECONDARY_DOMAIN is also copied to the other domain, under a URL made by
 * replacing the first match of that domain in the request URL. Each group is then synced as
 * strings. On load, the stored cookie string for the URL is split on ';' and each piece is parsed
 * back against that URL.
 */
package me.ele.base;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.StringUtils2;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class SharedDomainCookieJar implements CookieJar {
    public static final String PRIMARY_DOMAIN = "primary.example";
    public static final String SECONDARY_DOMAIN = "secondary.example";

    private final AppCookieManager store;

    public SharedDomainCookieJar(AppCookieManager store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        saveCookies(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        // The lookup key is the full URL string, matching the keys saveCookies syncs under.
        return parseCookies(url, store.getCookie(url.toString()));
    }

    public void saveCookies(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        String domain;
        String newDomain;
        Cookie.Builder clonedCookieBuilder;
        Cookie clonedCookie;
        // Keys are URL strings. Original cookies all share one key, and mirrored copies go under
        // the rewritten URLs.
        Map<String, List<Cookie>> urlSet = new HashMap<>();
        for (int i = 0; i < cookies.size(); i++) {
            List<Cookie> urlList;
            Cookie cookie = cookies.get(i);
            domain = cookie.domain();
            urlList = urlSet.get(url.toString());
            if (urlList == null) {
                urlList = new ArrayList<>();
            }
            urlList.add(cookie);
            urlSet.put(url.toString(), urlList);

            // Mirror the cookie onto the sibling domain
            if (PRIMARY_DOMAIN.equals(domain) || SECONDARY_DOMAIN.equals(domain)) {
                // Copies only domain, expiry, name, path, value and the httpOnly and secure flags;
                // other attributes are not carried over.
                newDomain = PRIMARY_DOMAIN.equals(domain) ? SECONDARY_DOMAIN : PRIMARY_DOMAIN;
                clonedCookieBuilder = new Cookie.Builder()
                    .domain(newDomain)
                    .expiresAt(cookie.expiresAt())
                    .name(cookie.name())
                    .path(cookie.path())
                    .value(cookie.value());
                if (cookie.httpOnly()) {
                    clonedCookieBuilder.httpOnly();
                }
                if (cookie.secure()) {
                    clonedCookieBuilder.secure();
                }
                clonedCookie = clonedCookieBuilder.build();
                urlList = urlSet.get(url.toString().replaceFirst(domain, newDomain));
                if (urlList == null) {
                    urlList = new ArrayList<>();
                }
                urlList.add(clonedCookie);
                urlSet.put(url.toString().replaceFirst(domain, newDomain), urlList);
            }
        }

        Set<String> urls = urlSet.keySet();
        for (String str : urls) {
            // Each URL is synced once, with every cookie for it in one list.
            store.syncCookies(str, toStrings(urlSet.get(str)));
        }
    }

    private static List<String> toStrings(List<Cookie> cookies) {
        List<String> strings = new ArrayList<>();
        for (Cookie cookie : cookies) {
            strings.add(cookie.toString());
        }
        return strings;
    }

    private static List<Cookie> parseCookies(HttpUrl url, String cookies) {
        List<Cookie> cookiesArr = new ArrayList<>();

        if (StringUtils2.isNotEmpty(cookies)) {
            // Pieces that Cookie.parse rejects are dropped. When the stored string fails
            // isNotEmpty, an empty list is returned.
            for (String cookie : cookies.split(";")) {
                Cookie parsedCookie = Cookie.parse(url, cookie);
                if (parsedCookie != null) {
                    cookiesArr.add(parsedCookie);
                }
            }
        }
        return cookiesArr;
    }
}
