package me.ele.base;

import android.text.TextUtils;

import java.util.List;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

/**
 * Sends the app's cookies for the request's URL ({@link AppCookieManager#getCookie}) and hands the
 * response's Set-Cookie lines back to it ({@link AppCookieManager#syncCookies}).
 */
public class CookieInterceptor implements Interceptor2 {
    private final AppCookieManager cookieManager;

    public CookieInterceptor(AppCookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws NetException {
        Request2 request = chain.request();
        String url = request.url().toString();
        String cookie = cookieManager.getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            request.addHeader("Cookie", cookie);
        }
        Response2 response = chain.proceed(request);
        if (response.getHeaders() != null) {
            List<String> setCookies = response.getHeaders().values("Set-Cookie");
            if (setCookies != null && !setCookies.isEmpty()) {
                cookieManager.syncCookies(url, setCookies);
            }
        }
        return response;
    }
}
