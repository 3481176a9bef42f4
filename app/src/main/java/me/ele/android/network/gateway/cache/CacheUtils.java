/*
 * Decides, for each throttling rule, whether a call is answered from the response cache or goes to
 * the network. resolveCachedResponse serves a cached response only while isWithinInterval finds
 * the rule in flight, or inside its ignore window after the last end. Otherwise it calls
 * markRequestStart and returns null. The window runs from the time markRequestEnd records. All
 * times use SystemClock.elapsedRealtime, so wall-clock changes do not affect them.
 */
package me.ele.android.network.gateway.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.log.NetworkLogger;

public class CacheUtils {

    /**
     * Three minutes (180000 ms); an in-flight mark older than this plus the rule's ignore interval
     * is treated as stale and no longer serves the cache.
     */
    public static final long MAX_BEING_REQUEST_MS = 3 * 60 * 1000 ;

    public static final String FORCE_REQUEST_HEADER = "Force-Request";
    public static final String YES_VALUE = "Yes";
    public static final String FORCE_REQUEST_VALUE = FORCE_REQUEST_HEADER + ":" + YES_VALUE;

    public static boolean stringEquals(String url, String url1) {
        return TextUtils.equals(url, url1);
    }

    /**
     * 请求是否应该被忽略
     * @param fRequest the request frequency
     * @return boolean值
     */
    public static boolean shouldIgnoreRequest(FrequencyRequest fRequest) {
        return fRequest != null && isWithinInterval(fRequest);
    }

    private static boolean isWithinInterval(FrequencyRequest fRequest) {

        // Example: with an ignore interval of 10000 ms and a start 200000 ms ago, 200000 > 190000,
        // so the in-flight mark is stale and false is returned.
        if (fRequest.isBeingRequest()) {
            long startTime = fRequest.getStartElapsedTime();
            long currentTime = SystemClock.elapsedRealtime();
            long interval = currentTime - startTime;
            if(interval > MAX_BEING_REQUEST_MS + fRequest.getIgnoredValMillisecond()) {
                NetworkLogger.debug("Network.Cache", "request interval toooooo long:" + interval / 1000 + "(s)");
                return false;
            }
            logIgnore("being requesting");
            return true;
        } else {
            long finalTime = fRequest.getFinalElapsedTime();
            long ignoredVal = fRequest.getIgnoredValMillisecond();
            // A final time of 0 means markRequestEnd has never run, so there is no window.
            // Example: with an ignore interval of 10000 ms and an end 4000 ms ago, 4000 < 10000
            // returns true.
            if(finalTime != 0) {
                long currentTime = SystemClock.elapsedRealtime();
                long interval = currentTime - finalTime;
                if (interval < ignoredVal) {
                    logIgnore("being interval，req interval:" + interval / 1000 + "(s)");
                    return true;
                }

            }
            return false;
        }
    }

    private static void logIgnore(String reason) {
        NetworkLogger.debug("Network.Cache","need ignore because of :" + reason);
    }

    /**
     * 标记请求开始
     * @param fRequest 频率请求
     */
    public static void markRequestStart(FrequencyRequest fRequest) {
        fRequest.setBeingRequest(true);
        fRequest.setStartElapsedTime(SystemClock.elapsedRealtime());
    }
    /**
     * 标记请求结束
     * @param fRequest 频率请求
     */
    public static void markRequestEnd(FrequencyRequest fRequest) {
        fRequest.setBeingRequest(false);
        fRequest.setFinalElapsedTime(SystemClock.elapsedRealtime());
    }

    /**
     * 处理缓存获取的响应，有可能是已经缓存了数据，也有可能需要重新开始一轮请求
     * <p>
     *  判断是否强制请求
     * </p>
     * @param store the request frequency std using for cache response for  same request
     * @param request the request
     * @return 缓存的响应
     */
    public static Response2 resolveCachedResponse(RequestFrequencyStore store, Request2 request, FrequencyRequest fRequest) {
        // A null rule means the URL is not throttled: nothing is marked, and null sends the caller
        // to the network.
        if(fRequest != null) {
            // Locking the rule makes lookup and marking one step. Of two concurrent calls for a
            // cached URL, the second sees the first's in-flight mark and gets the cache.
            synchronized (fRequest) {
                Response2 responseCache = store.getResponseCache().getResponse(request);
                if (responseCache == null) {
                    // On a cache miss the request is marked started even if another is already in
                    // flight.
                    markRequestStart(fRequest);
                } else {
                    String  url = request.url().url().toString();
                    String forceRequest = request.header(FORCE_REQUEST_HEADER);
                    if(forceRequest != null && TextUtils.equals(forceRequest, YES_VALUE)) {
                        NetworkLogger.debug("Network.Cache", "FORCE REQUEST URL --> " + url);
                        markRequestStart(fRequest);
                    } else {
                        if(shouldIgnoreRequest(fRequest)) {
                            NetworkLogger.debug("Network.Cache","return cache ,IGNORE URL --> " + url);
                            return responseCache;
                        	
                        } else {
                            NetworkLogger.debug("Network.Cache","NO IGNORE URL--> " + url);
                            markRequestStart(fRequest);
                        }
                    }

                }
            }
        }
        return null;
    }
}
