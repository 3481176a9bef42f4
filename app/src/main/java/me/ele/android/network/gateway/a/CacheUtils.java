package me.ele.android.network.gateway.a;

import android.os.SystemClock;
import android.text.TextUtils;

import me.ele.android.network.gateway.cache.FrequencyRequest;
import me.ele.android.network.gateway.cache.ResponseCache;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.log.NetworkLog;

public class CacheUtils {

    private final static String NETWORK_CACHE = "Network.Cache";

    public final static String FORCE_REQUEST_HEADER = "Force-Request";

    public final static String FORCE_REQUEST_VALUE = "Yes";

    public final static String FORCE_REQUEST_YES_HEADER = FORCE_REQUEST_HEADER + ":" + FORCE_REQUEST_VALUE;

    /**
     * Three minutes: 1000 * 60 * 3 = 180000 ms.
     */
    public final static long MAX_REQUEST_DURATION = 1000 * 60 * 3;

    public static boolean isEqual(String s1, String s2) {
        return TextUtils.equals(s1, s2);
    }

    /**
     * 请求仍在进行中或仍处于忽略间隔内时返回 true
     */
    public static boolean shouldUseCache(FrequencyRequest request) {
        return request != null && isRequestInProgressOrRecent(request);
    }

    private static boolean isRequestInProgressOrRecent(FrequencyRequest request) {
        if (request.isBeingRequest()) {
            long startTime = request.getStartElapsedTime();
            long intervalProcess = SystemClock.elapsedRealtime() - startTime;
            // An in-flight mark older than 180 s plus the interval counts as stale, e.g. 185000 ms
            // for a 5 s interval. This keeps a request that never ended from suppressing calls
            // forever.
            if (intervalProcess > MAX_REQUEST_DURATION + request.getIgnoredValMillisecond()) {
                NetworkLog.error(NETWORK_CACHE, "request interval toooooo long:" + intervalProcess / 1000 + "(s)");
                return false;
            }
            logIgnore("being requesting");
            return true;
        }
        long endTime = request.getFinalElapsedTime();
        long ignoredInterval = request.getIgnoredValMillisecond();

        // 0 means no request has finished yet, so there is no interval to honor.
        if (endTime != 0) {
            long intervalComplete = SystemClock.elapsedRealtime() - endTime;
            if (intervalComplete < ignoredInterval) {
                logIgnore("being interval，req interval:" + intervalComplete / 1000 + "(s)");
                return true;
            }
        }
        return false;
    }

    private static void logIgnore(String reason) {
        NetworkLog.error(NETWORK_CACHE, "need ignore because of :" + reason);
    }

    public static void markRequestStart(FrequencyRequest request) {
        request.setBeingRequest(true);
        request.setStartElapsedTime(SystemClock.elapsedRealtime());
    }

    public static void markRequestEnd(FrequencyRequest request) {
        request.setBeingRequest(false);
        request.setFinalElapsedTime(SystemClock.elapsedRealtime());
    }

    public static Response2 getCachedResponse(FrequencyCache cache, Request2 request, FrequencyRequest frequencyRequest) {
        if (frequencyRequest == null) {
            return null;
        }
        Response2 cachedResponse;
        synchronized (frequencyRequest) {

            cachedResponse = cache.getResponseCache().getResponse(request);

            // With nothing cached there is nothing to serve, so the request goes out even inside
            // the interval.
            if (cachedResponse == null) {
                markRequestStart(frequencyRequest);
            } else {

                String url = request.url().url().toString();

                String forceRequestHeader = request.header(CacheUtils.FORCE_REQUEST_HEADER);
                // "Force-Request: Yes" skips throttling but still restarts the in-flight timer.
                if (forceRequestHeader != null && TextUtils.equals(forceRequestHeader, CacheUtils.FORCE_REQUEST_VALUE)) {
                    NetworkLog.error(NETWORK_CACHE, "FORCE REQUEST URL --> " + url);
                    markRequestStart(frequencyRequest);
                } else {
                    // is frequency request and is responseing need ignored url
                    if (shouldUseCache(frequencyRequest)) {
                        NetworkLog.error(NETWORK_CACHE, "return cache ,IGNORE URL --> " + url);
                        // return cache response
                        return cachedResponse;
                    } else {
                        NetworkLog.error(NETWORK_CACHE, "NO IGNORE URL--> " + url);
                        markRequestStart(frequencyRequest);
                    }

                }
            }
        }
        // Null always means go to the network, and every path reaching here has marked the entry
        // as started.
        return null;
    }
}
