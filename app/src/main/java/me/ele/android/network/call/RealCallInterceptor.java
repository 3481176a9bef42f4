/*
 * Ends an interceptor chain: it takes the chain's current request, hands it to the executor given
 * at construction, and returns that response without passing the request further along the chain.
 */
package me.ele.android.network.call;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class RealCallInterceptor implements Interceptor2 {

    private final RequestExecutor executor;

    public RealCallInterceptor(RequestExecutor executor) {
        this.executor = executor;
    }

    @Override
    public Response2 intercept(Chain chain) throws NetworkException {
        Request2 request = chain.request();
        return executor.proceed(request);
    }

    /**
     * Performs the request; any NetworkException it throws passes through intercept unchanged.
     */
    public interface RequestExecutor {
        Response2 proceed(Request2 request) throws NetworkException;
    }
}
