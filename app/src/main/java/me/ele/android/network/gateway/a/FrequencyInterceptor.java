/*
 * Lets requests whose URL has a frequency entry be answered from a cache instead of the network.
 * intercept first looks up the entry, and with no cache or no entry it passes the request straight
 * down the chain. Otherwise CacheUtils.getCachedResponse may supply a stored response. The request
 * is sent only when that returns null.
 */
package me.ele.android.network.gateway.a;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.gateway.cache.FrequencyRequest;
import me.ele.android.network.gateway.cache.ResponseCache;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class FrequencyInterceptor implements Interceptor2 {

    private FrequencyCache cache;

    public FrequencyInterceptor(FrequencyCache cache) {
        this.cache = cache;
    }

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws NetException {
        Request2 request = chain.request();
        if (cache == null) {
            return chain.proceed(request);
        }

        FrequencyRequest frequencyRequest = cache.findEntry(request);
        if (frequencyRequest == null) {
            return chain.proceed(request);
        }

        Response2 cachedResponse = null;
        cachedResponse = CacheUtils.getCachedResponse(cache, request, frequencyRequest);

        if (cachedResponse != null) {
            return cachedResponse;
        }

        // A NetException thrown here propagates unchanged, so nothing is marked or stored for a
        // failed call.
        Response2 response = chain.proceed(request);

        if (request != null) {
            // Marking the entry's request end and storing the fresh response under
            // request.hashCode() happen while the request's monitor is held. Other code
            // synchronizing on the same Request2 object therefore sees both steps together.
            synchronized (request) {
                CacheUtils.markRequestEnd(frequencyRequest);
                cache.getResponseCache().put(request.hashCode(), response);
            }
        }
        return response;
    }
}
