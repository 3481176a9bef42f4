/*
 * Terminal interceptor that never calls chain.proceed. It hands the chain's current request,
 * including earlier interceptors' changes, to its Proceeder and returns that response.
 */
package me.ele.android.network.call;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class ChainEndInterceptor implements Interceptor2 {
    public interface Proceeder {
        Response2 proceed(Request2 request) throws NetworkException;
    }

    private final Proceeder proceeder;

    public ChainEndInterceptor(Proceeder proceeder) {
        this.proceeder = proceeder;
    }

    @Override
    public Response2 intercept(Chain chain) throws NetworkException {
        Request2 service = chain.request();
        return proceeder.proceed(service);
    }
}
