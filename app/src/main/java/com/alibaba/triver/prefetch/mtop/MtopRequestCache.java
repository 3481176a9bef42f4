/*
 * Keeps an in-memory cache of request responses keyed by API name, and lets a later matching
 * request wait briefly for a prefetch still in flight before it reads that cache. A prefetch
 * caller takes a per-API lock with startPrefetchRequest, stores the response with cacheRequest or
 * cacheRequestWithSpecificCacheTime, and releases the lock with endPrefetchRequest.
 * getRequestCache waits up to three seconds on a matching held lock, checks the entry's age in
 * timeMap, then matches the version and each request parameter against the stored params. All
 * state is static and shared by every caller.
 */
package com.alibaba.triver.prefetch.mtop;

import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class MtopRequestCache {

    public static final String TAG = "MtopRequestCache";

    /**
     * In-flight prefetch tasks by API name; an entry exists from startPrefetchRequest until
     * endPrefetchRequest removes it.
     */
    private static ConcurrentHashMap<String, PrefetchTask> prefetchRequest;

    /**
     * Holds each response together with the params it was fetched with, so later requests can be
     * matched. Capacity is 20 entries, least recently used evicted first.
     */
    private static LruCache<String, Pair<RequestParams, String>> cacheMap;
    /**
     * Runs alongside cacheMap: first is the allowed age in ms, second is the store time in ms. The
     * two caches evict independently, and a missing time entry makes the response count as
     * invalid.
     */
    private static LruCache<String, Pair<Long, Long>> timeMap;

    static {
        prefetchRequest = new ConcurrentHashMap<>();
        cacheMap = new LruCache<>(20);
        timeMap = new LruCache<>(20);
    }

    /**
     * Pairs the params a prefetch started with and the lock held while it runs; waiters compare
     * against taskParams before they block.
     */
    private static class PrefetchTask {
        private final RequestParams taskParams;
        private final ReentrantLock lock;

        PrefetchTask(RequestParams taskParams) {
            this.taskParams = taskParams;
            this.lock = new ReentrantLock();
        }
    }

    public static void startPrefetchRequest(RequestParams requestParams) {
        if (requestParams == null || TextUtils.isEmpty(requestParams.api)) {
            return;
        }

        PrefetchTask task;
        // A second start for the same API reuses the existing task and its lock instead of
        // creating a new one.
        if (prefetchRequest.containsKey(requestParams.api)) {
            task = prefetchRequest.get(requestParams.api);
        } else {
            task = new PrefetchTask(requestParams);
            prefetchRequest.put(requestParams.api, task);
        }
        // The lock stays held after this method returns, until endPrefetchRequest; lock() blocks
        // if another thread already holds it.
        task.lock.lock();
        RVLogger.d(TAG, "start prefetch lock!");
    }

    public static void endPrefetchRequest(String api) {
        // Removing the task first means later lookups find no task and read the cache without
        // waiting.
        PrefetchTask task  = prefetchRequest.remove(api);
        if (task != null && task.lock.isLocked()) {
            task.lock.unlock();
            RVLogger.d(TAG, "end prefetch unlock!");
        }
    }

    private static void waitPrefetchRequest(String api, String apiVersion, Map<String, String> requestData) {
        PrefetchTask task = prefetchRequest.get(api);
        // Waits only when a task exists, its lock is held and its params match the request; no
        // logging proxy is passed here.
        if (task != null && task.lock.isLocked() && isSame(api, apiVersion, requestData, task.taskParams, null)) {
            try {
                RVLogger.d(TAG, "hit prefetch try lock 3s!");
                // Getting the lock means the prefetch has ended, so it is released at once. After
                // three seconds without it, the lookup goes on with whatever is cached, possibly
                // nothing.
                if (task.lock.tryLock(3, TimeUnit.SECONDS)) {
                    task.lock.unlock();
                }
            } catch (InterruptedException e) {
                // Interruption is logged and swallowed; the lookup still proceeds.
                RVLogger.e(TAG, e.getMessage());
            }
        }
    }

    public static void cacheRequest(RequestParams requestParams, String obj, long cacheTime) {
        if (requestParams == null || requestParams.api == null || obj == null) {
            return;
        }

        Pair<RequestParams, String> cache = new Pair<>(requestParams, obj);
        cacheMap.put(requestParams.api, cache);
        // The age is capped by remote config, for example 600000 ms requested with a configured
        // 300 s timeout stores 300000.
        Pair<Long, Long> time = new Pair<>(getValidCacheTime(cacheTime), System.currentTimeMillis());
        timeMap.put(requestParams.api, time);
    }

    public static void cacheRequestWithSpecificCacheTime(RequestParams requestParams, String obj, long cacheTime) {
        if (requestParams == null || requestParams.api == null || obj == null) {
            return;
        }

        Pair<RequestParams, String> cache = new Pair<>(requestParams, obj);
        cacheMap.put(requestParams.api, cache);
        // Unlike cacheRequest, the age is stored as given, with no cap.
        Pair<Long, Long> time = new Pair<>(cacheTime, System.currentTimeMillis());
        timeMap.put(requestParams.api, time);
    }

    public static String getRequestCache(String api, String apiVersion, Map<String, String> requestData) {
        if (apiVersion == null || requestData == null) {
            return null;
        }

        // This must run before reading cacheMap so that a prefetch finishing during the wait is
        // seen.
        waitPrefetchRequest(api, apiVersion, requestData);

        Pair<RequestParams, String> cache = cacheMap.get(api);
        if (cache == null) {
            RVLogger.e(TAG, String.format("mtop request cache not exits, api %s", api));
            return null;
        }

        // An expired entry is dropped from both caches and reported as a performance stage log.
        if (!isMtopCacheValid(api)) {
            cacheMap.remove(api);
            timeMap.remove(api);
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("MtopCache", "mtop cache is empty or timeout");
            return null;
        }


        // Passing the logging proxy here makes each mismatch reason get logged.
        if (isSame(api, apiVersion, requestData, cache.first, RVProxy.get(RVLogger.Proxy.class))) {
            RVLogger.e(TAG,"mtop request cache hit ! api : " + api + " version : " + apiVersion);
            return cache.second;
        } else {
            return null;
        }
    }

    /**
     * Matching is one-way: only keys of requestData are checked, so request {a:"1"} matches stored
     * {a:"1", b:"2"}, but not the reverse.
     */
    private static boolean isSame(String api, String apiVersion, Map<String, String> requestData, RequestParams requestParams,
                                  RVLogger.Proxy proxy) {
        if (requestParams == null) {
            if (proxy != null) {
                proxy.e(MtopRequestCache.TAG, String.format("mtop request cache param not exits, api %s"
                    , api), null);
            }
            return false;
        }
        if (!api.equals(requestParams.api)) {
            return false;
        }
        if (!apiVersion.equals(requestParams.version)) {
            if (proxy != null) {
                proxy.e(MtopRequestCache.TAG, String.format("mtop request cache version not equal, api %s"
                    + ": request %s | cache %s", api, apiVersion, requestParams.version), null);
            }
            return false;
        }

        List ignoreParams = requestParams.ignoreParams;
        Map<String, Object> params = requestParams.toMap();
        if (params == null) {
            if (proxy != null) {
                proxy.e(MtopRequestCache.TAG, String.format("mtop request cache param is null, api %s"
                    , api), null);
            }
            return false;
        }

        // The inner do-while skips and logs keys listed in ignoreParams; the loop returns true
        // once every remaining key has matched.
        Iterator iterator = requestData.entrySet().iterator();
        while (true) {
            Map.Entry next;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }
                next = (Map.Entry) iterator.next();

                if (ignoreParams != null && ignoreParams.contains(next.getKey())) {
                    if (proxy != null) {
                        proxy.d(MtopRequestCache.TAG, String.format("mtop request cache ignore this param, api %s"
                            + ": key %s", api, next.getKey()));
                    }
                }

            } while (ignoreParams != null && ignoreParams.contains(next.getKey()));

            if (!params.containsKey(next.getKey())) {
                if (proxy != null) {
                    proxy.e(MtopRequestCache.TAG, String
                        .format("mtop request cache keys not match, api %s, key %s"
                            + ": request %s | cache %s", api, next.getKey(), requestData, params), null);
                }
                return false;
            }

            // Stored values must be strings; non-string values such as numbers fail the match.
            String reqValue = (String) next.getValue();
            Object storeValue = params.get(next.getKey());
            if (!(storeValue instanceof String)) {
                if (proxy != null) {
                    proxy.e(MtopRequestCache.TAG, String
                        .format("mtop request cache value not string, api %s, kv %s.%s"
                            + ": request %s | cache %s", api, next.getKey(), next.getValue(), requestData, params), null);
                }
                return false;
            }

            // ignoreParams is passed down as well, so ignored keys are also dropped inside JSON
            // string values.
            if (!compareJsonStr(reqValue, (String) storeValue, ignoreParams)) {
                // ignoreParams.toArray() throws when ignoreParams is null; the catch keeps that
                // from ending the comparison.
                try {
                    RVLogger.e("target value=" + reqValue + ", cached value=" + storeValue + "ignore params="
                        + StringUtils.array2String(ignoreParams.toArray()));
                } catch (Throwable t) {

                }
                if (proxy != null) {
                    proxy.e(MtopRequestCache.TAG, String
                        .format("mtop request cache value not match, api %s, kv %s.%s"
                            + ": request %s | cache %s", api, next.getKey(), next.getValue(), requestData, params), null);
                }
                return false;
            }
        }
    }

    /**
     * Equal text matches at once; otherwise both are parsed as JSON objects and compared key by
     * key, ignoring empty and ignored keys. For '{"a":1,"t":5}' vs '{"t":9,"a":1}' with ignore
     * [t], both filter to {a:"1"}, and "1" equals "1", so true. A parse failure returns false.
     */
    private static boolean compareJsonStr(String target, String cachedValue, List<String> ignoreParams) {
        if (target == null && cachedValue == null) {
            return true;
        }

        if (target == null) {
            return false;
        }

        if (cachedValue == null) {
            return false;
        }

        if (target.equals(cachedValue)) {
            return true;
        }

        try {
            JSONObject targetJson = JSONObject.parseObject(target);
            JSONObject valueJson = JSONObject.parseObject(cachedValue);
            Map<String, String> filterTargetMap = new HashMap<>();
            Map<String, String> filterValueMap = new HashMap<>();
            for (String key : targetJson.keySet()) {
                if (!TextUtils.isEmpty(key) && (ignoreParams == null || !ignoreParams.contains(key))) {
                    filterTargetMap.put(key, targetJson.getString(key));
                }
            }
            for (String key : valueJson.keySet()) {
                if (!TextUtils.isEmpty(key) && (ignoreParams == null || !ignoreParams.contains(key))) {
                    filterValueMap.put(key, valueJson.getString(key));
                }
            }

            // With equal counts, a key missing from the cached side yields null from get, which
            // fails against a non-null target value.
            if (filterTargetMap.size() != filterValueMap.size()) {
                return false;
            }

            for (String key : filterTargetMap.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    // getString renders nested objects as JSON text, so this recursion compares
                    // nested objects by the same rules.
                    if (!compareJsonStr(filterTargetMap.get(key), filterValueMap.get(key), ignoreParams)) {
                        return false;
                    }
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    /**
     * Valid while elapsed time is at most the allowed age: stored at 1000 with max 5000, now 6000
     * gives 5000, valid; at 6001 it is expired.
     */
    private static boolean isMtopCacheValid(String api) {
        if (api == null) {
            return false;
        }
        Pair<Long, Long> cacheTime = timeMap.get(api);
        if (cacheTime == null) {
            return false;
        }
        long cur = System.currentTimeMillis();
        try {
            // Unboxing a null age throws, which the catch turns into invalid.
            long maxTime = cacheTime.first;
            //小于超时时间，认为有效
            return cur - cacheTime.second <= maxTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts the configured timeout from seconds to ms and returns the smaller of it and the
     * requested time.
     */
    private static long getValidCacheTime(long cacheTime) {
        long timeoutTime = TROrangeController.getMtopCacheTimeoutBySecond() * 1000L;
        if (cacheTime > timeoutTime) {
            return timeoutTime;
        } else {
            return cacheTime;
        }
    }
}
