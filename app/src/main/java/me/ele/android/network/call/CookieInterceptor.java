/*
 * Interceptor that adds stored cookies to the request before passing it on, and saves cookies from
 * the response afterwards. It times both steps into the response's AppMonitorStat. Loading and
 * saving errors are caught and logged, so cookie problems do not fail the request.
 */
package me.ele.android.network.call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.network.Cookie2;
import me.ele.android.network.CookieJar2;
import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.log.NetworkLog;

public class CookieInterceptor implements Interceptor2 {

    private final CookieJar2 cookieJar;

    private static final String TAG = "CookieInterceptor";

    public CookieInterceptor(CookieJar2 cookieJar) {
        this.cookieJar = cookieJar;
    }

    @Override
    public Response2 intercept(Chain chain) throws NetException {
        Request2 request = chain.request();
        long loadCookieStartTime = System.nanoTime();
        try {
            List<Cookie2> cookies = cookieJar.loadForRequest(request.url());
            // An empty list adds no header, rather than an empty Cookie value.
            if (!cookies.isEmpty()) {
                request.addHeader("Cookie", buildCookieHeader(cookies));
            }
        } catch (Throwable throwable) {
            Map<String, String> tags = new HashMap<>();
            tags.put("tag", "loadCookie");
            Map<String, Object> params = new HashMap<>();
            params.put("url", request.url().toString());
            NetworkLog.logWithParams(TAG, params, tags);
        }
        // Measured now but stored only after proceed, because the stat lives on the response.
        long loadCookieTime = AppMonitorStat.nano2Mill(System.nanoTime() - loadCookieStartTime);

        Response2 response = chain.proceed(request);

        Headers2 headers = response.getHeaders();
        AppMonitorStat stat = response.getStat();
        stat.loadCookieTime = loadCookieTime;

        long saveCookieStartTime = System.nanoTime();
        try {
            // The jar write runs in the background through CookieSaver, so this timing covers
            // parsing and handing off, not the save itself.
            CookieSaver.saveCookies(cookieJar, request.url(), headers);
        } catch (Throwable throwable) {
            Map<String, String> tags = new HashMap<>();
            tags.put("tag", "saveCookie");
            Map<String, Object> params = new HashMap<>();
            params.put("url", request.url().toString());
            params.put("code", response.getCode());
            NetworkLog.logWithParams(TAG, params, tags);
        }
        stat.saveCookieTime = AppMonitorStat.nano2Mill(System.nanoTime() - saveCookieStartTime);

        response.setStat(stat);
        return response;
    }

    /**
     * Returns a 'Cookie' HTTP request header with all cookies, like {@code a=b; c=d}.
     */
    private String buildCookieHeader(List<Cookie2> cookies) {
        StringBuilder cookieHeader = new StringBuilder();
        for (int i = 0, size = cookies.size(); i < size; i++) {
            if (i > 0) {
                cookieHeader.append("; ");
            }
            Cookie2 cookie = cookies.get(i);
            cookieHeader.append(cookie.name()).append('=').append(cookie.value());
        }
        return cookieHeader.toString();
    }
}
