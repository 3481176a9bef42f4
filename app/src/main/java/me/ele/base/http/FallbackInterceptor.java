/*
 * Gives subclasses a chain step, proceedChain, and wraps it so that any RuntimeException is logged
 * and replaced by a synthetic 400 response. IOException is not caught, so it still reaches OkHttp.
 */
package me.ele.base.http;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;

import me.ele.log.LogUtil2;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;

public abstract class FallbackInterceptor implements Interceptor {
    private static transient IpChange $ipChange;

    /**
     * Subclasses do their interceptor work here; intercept is final, so this wrapping always
     * applies.
     */
    protected abstract Response proceedChain(Interceptor.Chain chain) throws IOException;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106707")) {
            return (Response) ipChange.ipc$dispatch("106707", new Object[]{this, chain});
        }
        try {
            return proceedChain(chain);
        } catch (RuntimeException e) {
            // Runtime failures inside the chain are logged and turned into a synthetic 400 response.
            LogUtil2.logContent("Network", "ENet", 6, LogUtil2.stackToString(e));
            return badRequestResponse(chain.request());
        }
    }

    /**
     * Returns a response built on the original request, with HTTP/1.1, code 400, an empty message
     * and a text/plain body of length 0. Subclasses may override it to return a different
     * fallback.
     */
    protected Response badRequestResponse(Request request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106705")) {
            return (Response) ipChange.ipc$dispatch("106705", new Object[]{this, request});
        }
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(400).message("").body(new RealResponseBody("text/plain", 0L, null)).build();
    }
}
