package me.ele.android.network.gateway.cache;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.error.NetException;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

/**
 * 拦截器，判别是否返回缓存
 */
public class CacheInterceptor implements Interceptor2 {

    private RequestFrequencyStore requestStore;

    public CacheInterceptor(RequestFrequencyStore store) {
        this.requestStore = store;
    }

    @Override
    public Response2 intercept(Chain chain) throws NetException {
        Request2 request = chain.request();


        if(requestStore != null ) {
	        // URLs not registered in the store bypass caching entirely.
	        FrequencyRequest fRequest = requestStore.findFrequencyRequest(request);
        	if(fRequest == null) {
        	    return chain.proceed(request);
            }

	        Response2 responseCache = CacheUtils.resolveCachedResponse(requestStore,request,fRequest);
	        if(responseCache != null) {
	            return responseCache;
	        }
	
	        Response2 response = chain.proceed(request);
	        if(request != null) {
		        synchronized (request) {
		            // Marking the end starts the ignore interval. The key must stay
		            // request.hashCode(), which ResponseCache.getResponse looks up. If proceed
		            // throws, the entry stays marked in flight.
		            CacheUtils.markRequestEnd(fRequest);
                    requestStore.getResponseCache().put(request.hashCode(), response);
		
		        }
	        }
	        return response;
        } else {
            return chain.proceed(request);
        }
    }
}
