/*
 * A CookieJar2 that stores cookies for Cookie2 and HttpUrl2 in an AppCookieManager keyed by URL
 * string, following the same grouping and domain mirroring as BaseCookieJar. Saving and parsing
 * catch any Throwable, print it and log it through LogUtil2.error instead of throwing. When
 * parsing fails, a request gets no cookies.
 */
package me.ele.base;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.ele.android.network.Cookie2;
import me.ele.android.network.CookieJar2;
import me.ele.android.network.http.HttpUrl2;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogUtil2;

public class NetworkCookieJar  implements CookieJar2 {
    private static transient IpChange $ipChange;
    private static final String ALTERNATE_DOMAIN = "secondary.example";
    private static final String PRIMARY_DOMAIN = "primary.example";
    /**
     * Backing store shared by loadForRequest and saveCookies.
     */
    private final AppCookieManager cookieStore;

    public NetworkCookieJar(AppCookieManager appCookieManager) {
        this.cookieStore = appCookieManager;
    }

    @Override
    public void saveFromResponse(HttpUrl2 httpUrl, List<Cookie2> list) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "106549")) {
            try {
                HttpUrl2 parsedUrl = HttpUrl2.parse(httpUrl.url().toString());
                if (parsedUrl != null) {
                    saveCookies(parsedUrl, list);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                LogUtil2.error("ELMC", "ELE_NETWORK", "", t);
            }
        } else {
            change.ipc$dispatch("106549", new Object[]{this, httpUrl, list});
        }
    }

    @Override
    public List<Cookie2> loadForRequest(HttpUrl2 httpUrl) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "106541")) {
            return parseCookies(httpUrl, this.cookieStore.getCookie(httpUrl.toString()));
        }
        return (List) change.ipc$dispatch("106541", new Object[]{this, httpUrl});
    }

    private void saveCookies(@NonNull HttpUrl2 httpUrl, @NonNull List<Cookie2> list) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "106593")) {
            HashMap cookiesByUrl = new HashMap();
            for (int i = 0; i < list.size(); i++) {
                Cookie2 cookie2 = list.get(i);
                String domain = cookie2.domain();
                List urlCookies = (List) cookiesByUrl.get(httpUrl.toString());
                if (urlCookies == null) {
                    urlCookies = new ArrayList();
                }
                urlCookies.add(cookie2);
                cookiesByUrl.put(httpUrl.toString(), urlCookies);
                // A cookie of either domain is also stored for the other one.
                if ("primary.example".equals(domain) || "secondary.example".equals(domain)) {
                    String targetDomain = "primary.example".equals(domain) ? "secondary.example" : "primary.example";
                    // The copy keeps name, value, path, expiry and the httpOnly and secure flags,
                    // and takes the other domain.
                    Cookie2.CookieBuilder builder = new Cookie2.CookieBuilder()
                        .domain(targetDomain)
                        .expiresAt(cookie2.expiresAt())
                        .name(cookie2.name())
                        .path(cookie2.path())
                        .value(cookie2.value());
                    if (cookie2.httpOnly()) {
                        builder.httpOnly();
                    }
                    if (cookie2.secure()) {
                        builder.secure();
                    }
                    Cookie2 copy = builder.build();
                    String mirroredUrl = httpUrl.toString().replaceFirst(domain, targetDomain);
                    List mirroredCookies = (List) cookiesByUrl.get(mirroredUrl);
                    if (mirroredCookies == null) {
                        mirroredCookies = new ArrayList();
                    }
                    mirroredCookies.add(copy);
                    cookiesByUrl.put(mirroredUrl, mirroredCookies);
                }
            }
            // Each URL key gets one syncCookies call with all of its cookies.
            for (String url : (Set<String>) cookiesByUrl.keySet()) {
                this.cookieStore.syncCookies(url, toCookieStrings((List) cookiesByUrl.get(url)));
            }
            return;
        }
        change.ipc$dispatch("106593", new Object[]{this, httpUrl, list});
    }

    /**
     * A null list gives null. In saveCookies every key maps to a non-null list, so that case does
     * not come from there.
     */
    private static List<String> toCookieStrings(List<Cookie2> list) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "106565")) {
            if (list != null) {
                ArrayList strings = new ArrayList();
                for (Cookie2 cookie2 : list) {
                    strings.add(cookie2.toString());
                }
                return strings;
            }
            return null;
        }
        return (List) change.ipc$dispatch("106565", new Object[]{list});
    }

    /**
     * Parses into a temporary list and copies it into the result only after the loop ends. If any
     * piece throws, the caller gets an empty list rather than a partial one.
     */
    private static List<Cookie2> parseCookies(HttpUrl2 httpUrl, String str) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "106579")) {
            ArrayList cookies = new ArrayList();
            try {
                ArrayList parsed = new ArrayList();
                if (StringUtils2.isNotEmpty(str)) {
                    for (String part : str.split(";")) {
                        // The URL is re-parsed from its string for each piece before
                        // Cookie2.parse; a piece that gives null is skipped.
                        Cookie2 cookie = Cookie2.parse(HttpUrl2.parse(httpUrl.toString()), part);
                        if (cookie != null) {
                            parsed.add(cookie);
                        }
                    }
                }
                cookies.addAll(parsed);
            } catch (Throwable t) {
                t.printStackTrace();
                LogUtil2.error("ELMC", "ELE_NETWORK", "", t);
            }
            return cookies;
        }
        return (List) change.ipc$dispatch("106579", new Object[]{httpUrl, str});
    }
}
