/*
 * Ends an interceptor chain by passing the request to a supplied RequestExecutor and returning its
 * response. It never calls chain.proceed, so no interceptor after it runs.
 */
package me.ele.android.network.interceptor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class TerminalInterceptor implements Interceptor2 {

    private static transient /* synthetic */ IpChange $ipChange;
    private final RequestExecutor executor;

    static {
        ReportUtil.addClassCallTime(-571208128);
        ReportUtil.addClassCallTime(-1321605732);
    }

    /**
     * Does the actual send. Its NetException passes out of intercept unchanged.
     */
    public interface RequestExecutor {
        Response2 proceed(Request2 request2) throws NetException;
    }

    public TerminalInterceptor(RequestExecutor executor2) {
        this.executor = executor2;
    }

    @Override // me.ele.android.network.Interceptor2
    public Response2 intercept(Interceptor2.Chain chain) throws NetException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116099")) {
            return (Response2) ipChange.ipc$dispatch("116099", new Object[]{this, chain});
        }
        // It uses chain.request(), so changes made by earlier interceptors are included, such as
        // the Cookie header from CookieInterceptor when that runs first.
        return this.executor.proceed(chain.request());
    }
}
