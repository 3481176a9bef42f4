/*
 * Throttles calls to configured URLs. Requests with no matching entry pass straight through.
 * Matched requests may get the stored response from getCachedResponse. Otherwise they go to the
 * network, after which the entry is marked finished and the new response is stored under the
 * request's hash code.
 */
package me.ele.android.network.gateway.a;

import me.ele.android.network.Interceptor;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.Request;
import me.ele.android.network.http.Response;

public class FrequencyInterceptor implements Interceptor {

    private FrequencyCache cache;

    public FrequencyInterceptor(FrequencyCache cache) {
        this.cache = cache;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws NetworkException {
        Request request = chain.request();
        if (cache == null) {
            return chain.proceed(request);
        }

        FrequencyRequest frequencyRequest = cache.findEntry(request);
        if (frequencyRequest == null) {
            return chain.proceed(request);
        }

        Response cachedResponse = null;
        cachedResponse = CacheUtils.getCachedResponse(cache, request, frequencyRequest);

        if (cachedResponse != null) {
            return cachedResponse;
        }

        // If proceed throws, no end is recorded, so the entry stays in flight and a stored
        // response keeps being served until three minutes plus its interval have passed.
        Response response = chain.proceed(request);

        if (request != null) {
            synchronized (request) {
                CacheUtils.markRequestEnd(frequencyRequest);
                cache.getResponseCache().storeResponse(request.hashCode(), response);
            }
        }
        return response;
    }
}
