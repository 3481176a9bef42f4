/*
 * Stores OkHttp cookies in an AppCookieManager and reads them back for requests, keeping cookies
 * of the two domains below in step. saveFromResponse hands its cookies to saveCookies, which
 * groups them by URL string and adds a copy of each cookie of one domain under the other domain's
 * URL. It then syncs each group to the store as strings. loadForRequest fetches the stored cookie
 * string for the request URL, then splits and parses it back into Cookie objects.
 */
package me.ele.base;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MirroredCookieJar implements CookieJar {

    public static final String PRIMARY_DOMAIN = "app.example";
    public static final String CN_DOMAIN = "app-cn.example";

    /**
     * Backing store that saveCookies writes to and loadForRequest reads from.
     */
    private final AppCookieManager cookieStore;

    public MirroredCookieJar(AppCookieManager cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        saveCookies(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        String cookie = cookieStore.getCookie(url.toString());
        return parseCookies(url, cookie);
    }

    public void saveCookies(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        // Keys are full URL strings, and each key becomes one syncCookies call holding all of its
        // cookies.
        Map<String, List<Cookie>> map = new HashMap<>();
        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            String cookieDomain = cookie.domain();
            List<Cookie> list = map.get(url.toString());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(cookie);
            map.put(url.toString(), list);

            // A cookie of either domain is also stored for the other one
            if (cookieDomain.equals(PRIMARY_DOMAIN) || cookieDomain.equals(CN_DOMAIN)) {
                String from, to;
                if (cookieDomain.equals(PRIMARY_DOMAIN)) {
                    from = PRIMARY_DOMAIN;
                    to = CN_DOMAIN;
                } else {
                    from = CN_DOMAIN;
                    to = PRIMARY_DOMAIN;
                }
                // The mirrored copy keeps the expiry, name, path and value and the httpOnly and
                // secure flags, with only the domain swapped.
                Cookie.Builder builder = new Cookie.Builder()
                        .domain(to)
                        .expiresAt(cookie.expiresAt())
                        .name(cookie.name())
                        .path(cookie.path())
                        .value(cookie.value());

                if (cookie.httpOnly()) {
                    builder.httpOnly();
                }
                if (cookie.secure()) {
                    builder.secure();
                }
                Cookie newCookie = builder.build();

                String replaceUrl = url.toString().replaceFirst(from, to);
                List<Cookie> replaceList = map.get(replaceUrl);
                if (replaceList == null) {
                    replaceList = new ArrayList<>();
                }
                replaceList.add(newCookie);
                map.put(replaceUrl, replaceList);
            }
        }

        for (String key : map.keySet()) {
            List<Cookie> itemList = map.get(key);
            List<String> cookieStrings = toCookieStrings(itemList);
            cookieStore.syncCookies(key, cookieStrings);
        }
    }

    private static List<String> toCookieStrings(List<Cookie> cookies) {
        List<String> cookieStrings = new ArrayList<>();
        for (Cookie cookie : cookies) {
            cookieStrings.add(cookie.toString());
        }

        return cookieStrings;
    }

    private static List<Cookie> parseCookies(HttpUrl url, String cookie) {
        List<Cookie> result = new ArrayList<>();
        if (StringUtils.isNotEmpty(cookie)) {
            // Each ';'-separated piece is parsed against the request URL. Pieces that Cookie.parse
            // rejects are dropped, and an empty string yields an empty list.
            String[] cookieStrings = cookie.split(";");
            for (String string : cookieStrings) {
                Cookie cookieObj = Cookie.parse(url, string);
                if (cookieObj != null) {
                    result.add(cookieObj);
                }
            }
        }
        return result;
    }
}
