/*
 * Blocks requests to a path that is still cooling down after a 429 with Retry-After, as recorded
 * by BizErrorInterceptor. Before sending, the URL's encoded path is checked against Cooldown. A
 * ready path proceeds down the chain. Otherwise a GatewayException with code 500, name
 * TOO_MANY_REQUESTS and ErrorType.SERVICE_ERROR is thrown without any network call.
 */
package me.ele.android.network.gateway;

import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.error.NetException;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.gateway.error.limit.Cooldown;
import me.ele.android.network.http.Response2;
import me.ele.android.network.http.Request2;

public final class RateLimitInterceptor implements Interceptor2 {
    private static transient IpChange $ipChange;
    /**
     * Created lazily by getInstance; the private constructor leaves that as the only way to obtain
     * one.
     */
    private static RateLimitInterceptor INSTANCE;

    private RateLimitInterceptor() {
    }

    public static RateLimitInterceptor getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122173")) {
            return (RateLimitInterceptor) ipChange.ipc$dispatch("122173", new Object[0]);
        }
        if (INSTANCE == null) {
            INSTANCE = new RateLimitInterceptor();
        }
        return INSTANCE;
    }


    @Override // me.ele.android.network.Interceptor2
    public Response2 intercept(Chain chain) throws NetException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122186")) {
            return (Response2) ipChange.ipc$dispatch("122186", new Object[]{this, chain});
        }
        Request2 request = chain.request();
        // Only the encoded path is used as the key, so host and query are ignored, matching how
        // BizErrorInterceptor marks the cooldown.
        if (Cooldown.getInstance().isReady(Uri.parse(request.url().toString()).getEncodedPath())) {
            return chain.proceed(request);
        }
        throw GatewayException.bizException(500, "TOO_MANY_REQUESTS", "已被限流", "500", ErrorType.SERVICE_ERROR, "已被限流");
    }
}
