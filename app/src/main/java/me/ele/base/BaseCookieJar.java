/*
 * An OkHttp CookieJar that stores cookies in an AppCookieManager keyed by URL string and reads
 * them back for each request. saveFromResponse groups the response cookies by URL and copies any
 * cookie for one of the two domain constants onto the other domain. It then writes each group with
 * syncCookies. loadForRequest fetches the stored cookie string for the request URL and parses it
 * into Cookie objects.
 */
package me.ele.base;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.ele.base.utils.StringUtils2;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class BaseCookieJar  implements CookieJar {
    private static transient IpChange $ipChange;
    /**
     * saveCookies repeats the same literals as these constants, so changing a domain means
     * changing both places.
     */
    public static final String PRIMARY_DOMAIN = "primary.example";
    public static final String ALTERNATE_DOMAIN = "secondary.example";
    /**
     * Backing store that every read and write in this jar goes through.
     */
    private final AppCookieManager cookieStore;

    /**
     * The jar keeps the given manager for its whole life.
     */
    public BaseCookieJar(AppCookieManager appCookieManager) {
        this.cookieStore = appCookieManager;
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl httpUrl, @NonNull List<Cookie> list) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "106697")) {
            saveCookies(httpUrl, list);
        } else {
            change.ipc$dispatch("106697", new Object[]{this, httpUrl, list});
        }
    }

    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl httpUrl) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "106695")) {
            return parseCookies(httpUrl, this.cookieStore.getCookie(httpUrl.toString()));
        }
        return (List) change.ipc$dispatch("106695", new Object[]{this, httpUrl});
    }

    public void saveCookies(@NonNull HttpUrl httpUrl, @NonNull List<Cookie> list) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "106701")) {
            HashMap cookiesByUrl = new HashMap();
            for (int i = 0; i < list.size(); i++) {
                Cookie cookie = list.get(i);
                String domain = cookie.domain();
                List urlCookies = (List) cookiesByUrl.get(httpUrl.toString());
                if (urlCookies == null) {
                    urlCookies = new ArrayList();
                }
                urlCookies.add(cookie);
                cookiesByUrl.put(httpUrl.toString(), urlCookies);
                // A cookie of either domain is also stored for the other one.
                if ("primary.example".equals(domain) || "secondary.example".equals(domain)) {
                    String targetDomain = "primary.example".equals(domain) ? "secondary.example" : "primary.example";
                    // The copy carries only name, value, path, expiry and the two flags set below.
                    // Setting domain makes it a domain cookie rather than a host-only one.
                    Cookie.Builder builder = new Cookie.Builder()
                        .domain(targetDomain)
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
                    Cookie copy = builder.build();
                    // The mirrored key is the request URL with the first match of the cookie's
                    // domain replaced by the other domain.
                    String mirroredUrl = httpUrl.toString().replaceFirst(domain, targetDomain);
                    List mirroredCookies = (List) cookiesByUrl.get(mirroredUrl);
                    if (mirroredCookies == null) {
                        mirroredCookies = new ArrayList();
                    }
                    mirroredCookies.add(copy);
                    cookiesByUrl.put(mirroredUrl, mirroredCookies);
                }
            }
            // One syncCookies call per URL key, each with every cookie gathered for that key.
            for (String url : (Set<String>) cookiesByUrl.keySet()) {
                this.cookieStore.syncCookies(url, toCookieStrings((List) cookiesByUrl.get(url)));
            }
            return;
        }
        change.ipc$dispatch("106701", new Object[]{this, httpUrl, list});
    }

    /**
     * Cookie.toString gives the Set-Cookie form, including attributes such as path and expiry.
     */
    private static List<String> toCookieStrings(List<Cookie> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106698")) {
            return (List) change.ipc$dispatch("106698", new Object[]{list});
        }
        ArrayList strings = new ArrayList();
        for (Cookie cookie : list) {
            strings.add(cookie.toString());
        }
        return strings;
    }

    /**
     * Splits the stored string on ';' and parses each piece against the URL. Pieces that
     * Cookie.parse rejects (null) are skipped. A null or empty string gives an empty list.
     */
    private static List<Cookie> parseCookies(HttpUrl httpUrl, String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106700")) {
            return (List) change.ipc$dispatch("106700", new Object[]{httpUrl, str});
        }
        ArrayList cookies = new ArrayList();
        if (StringUtils2.isNotEmpty(str)) {
            for (String part : str.split(";")) {
                Cookie cookie = Cookie.parse(httpUrl, part);
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }
}
