/*
 * Adds stored cookies to an outgoing request, sends it on down the chain, then gives the response
 * headers to CookieSaver to store. Loading happens before chain.proceed and saving after it,
 * because saving needs the response. Both steps are timed with System.nanoTime, converted by
 * AppMonitorStat.nano2Mill and written into the response's AppMonitorStat.
 */
package me.ele.android.network.interceptor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.android.network.Cookie2;
import me.ele.android.network.CookieJar2;
import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class CookieInterceptor implements Interceptor2 {

    private static transient /* synthetic */ IpChange $ipChange;
    private final CookieJar2 cookieJar;

    static {
        ReportUtil.addClassCallTime(148371896);
        ReportUtil.addClassCallTime(-1321605732);
    }

    public CookieInterceptor(CookieJar2 cookieJar) {
        this.cookieJar = cookieJar;
    }

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws NetException {
        IpChange ipChange = $ipChange;
        // When a runtime patch is installed for this method id, the call goes to the patch and the
        // body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "116158")) {
            return (Response2) ipChange.ipc$dispatch("116158", new Object[]{this, chain});
        }
        Request2 request = chain.request();
        long loadCookieStart = System.nanoTime();
        // The loaded list is used directly with isEmpty, so loadForRequest must return a list and
        // not null.
        List<Cookie2> cookies = this.cookieJar.loadForRequest(request.url());
        // A Cookie header is added only when at least one cookie matches, so a request with no
        // cookies carries no empty header.
        if (!cookies.isEmpty()) {
            request.addHeader("Cookie", buildCookieHeader(cookies));
        }
        long loadCookieTime = AppMonitorStat.nano2Mill(System.nanoTime() - loadCookieStart);
        Response2 response = chain.proceed(request);
        Headers2 headers = response.getHeaders();
        AppMonitorStat stat = response.getStat();
        // The load time is stored only after proceed because the stat object comes from the
        // response.
        stat.loadCookieTime = loadCookieTime;
        long saveCookieStart = System.nanoTime();
        CookieSaver.saveCookies(this.cookieJar, request.url(), headers);
        // This measures only parsing and queueing, since CookieSaver writes to the jar on another
        // thread.
        stat.saveCookieTime = AppMonitorStat.nano2Mill(System.nanoTime() - saveCookieStart);
        response.setStat(stat);
        return response;
    }

    /**
     * Joins the cookies as name=value pairs separated by "; " with no quoting. For example, a=1
     * and b=2 give "a=1; b=2".
     */
    private String buildCookieHeader(List<Cookie2> cookies) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116150")) {
            return (String) ipChange.ipc$dispatch("116150", new Object[]{this, cookies});
        }
        StringBuilder cookieHeader = new StringBuilder();
        int count = cookies.size();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                cookieHeader.append("; ");
            }
            Cookie2 cookie = cookies.get(i);
            cookieHeader.append(cookie.name()).append('=').append(cookie.value());
        }
        return cookieHeader.toString();
    }
}
