/*
 * Short-circuits requests that the tracker matches. A reusable stored response is returned without
 * calling chain.proceed. Otherwise the request proceeds, and its response is stored while the
 * record is marked ended. Requests with no matching record, or with no tracker, pass straight
 * through.
 */
package me.ele.android.network.gateway.frequency;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class CacheInterceptor implements Interceptor2 {

    private FrequencyTracker tracker;

    public CacheInterceptor(FrequencyTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public Response2 intercept(Chain chain) throws NetException {
        Request2 request = chain.request();

        if (tracker == null) {
            return chain.proceed(request);
        }

        FrequencyRecord record = tracker.findEntry(request);

        if (record == null) {
            return chain.proceed(request);
        }

        // When this returns null, getCachedResponse has already marked the record started.
        Response2 cached = CacheHelper.getCachedResponse(tracker, request, record);
        if (cached != null) {
            return cached;
        }

        // If proceed throws NetException, markRequestEnd is skipped, so the record stays in flight
        // until MAX_REQUEST_WAIT_MS plus its interval have passed.
        Response2 response = chain.proceed(request);

        if (request != null) {
            synchronized (request) {
                CacheHelper.markRequestEnd(record);
                // The key is request.hashCode(), the same key that ResponseCache.getPage reads.
                tracker.getCache().put(request.hashCode(), response);
            }
        }

        return response;
    }

}
