/*
 * Keeps one process-wide cache of prefetch results keyed by string, with a per-key latch so
 * readers can block until a pending prefetch finishes. A producer marks a key as loading with
 * setCacheStatus(key, true) and later calls saveCache, which stores the item and releases the
 * latch. getCacheSync waits on that latch for up to a timeout, then reads the item. Both maps are
 * concurrent and shared through the lazily created singleton. Single-use items are removed on
 * their first read, while reusable items stay until their validity window passes.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 *
 * 这里维护了一份数据缓存
 */
public class TriverDataPrefetchCache {
    private static transient IpChange $ipChange;

    private static final String TAG = TriverDataPrefetchConstants.TAG + "Cache";

    private static final long DEFAULT_TIMEOUT = 30;

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile TriverDataPrefetchCache instance;

    /**
     * One latch per key whose prefetch is still running; the key's presence alone is what
     * isCacheLoading reports as loading.
     */
    private Map<String, CountDownLatch> loadingSet;
    /**
     * Stored results together with their reuse flag and expiry data, read and pruned by
     * getCacheSync.
     */
    private Map<String, CacheItem> dataCache;

    static {
        ReportUtil.addClassCallTime(-1701886575);
    }

    /**
     * Outcome of getCacheSync: on success, item holds the stored TriverDataPrefetchResult; on
     * failure, errorCode is one of the constants below.
     */
    public static class CacheResult {
        public static final int ERROR_INVALID = 1;
        public static final int ERROR_EMPTY = 2;
        public static final int ERROR_TIMEOUT = 3;

        boolean success = false;
        int errorCode = 0;
        Object item = null;

        static {
            ReportUtil.addClassCallTime(1009358732);
        }
    }

    /**
     * validTime is in seconds, because getCacheSync compares it times 1000 against elapsed
     * milliseconds; startTime is the wall-clock milliseconds at save time.
     */
    static class CacheItem {
        public TriverDataPrefetchResult object;
        public boolean reusable;
        public long validTime;
        public long startTime;

        static {
            ReportUtil.addClassCallTime(-1639425470);
        }
    }

    public TriverDataPrefetchCache() {
        loadingSet = new ConcurrentHashMap<>();
        dataCache = new ConcurrentHashMap<>();
    }

    public static TriverDataPrefetchCache getInstance() {
        // If the runtime reports support for this method id, the call is handed to $ipChange and
        // the body below is skipped; every method here starts the same way.
        if(AndroidInstantRuntime.support($ipChange, "198790")){
            return (TriverDataPrefetchCache)$ipChange.ipc$dispatch("198790", new Object[0]);
        }
        if (instance == null) {
            synchronized (TriverDataPrefetchCache.class) {
                if (instance == null) {
                    instance = new TriverDataPrefetchCache();
                }
            }
        }
        return instance;
    }

    /**
     * 设置指定key的预请求任务状态，true标识未完成
     * @param cacheKey key for result
     * @param isLoading 是否在加载中
     */
    public void setCacheStatus(String cacheKey, boolean isLoading) {
        if(AndroidInstantRuntime.support($ipChange, "198818")){
            $ipChange.ipc$dispatch("198818", new Object[]{this, cacheKey, isLoading});
            return;
        }
        RVLogger.d(TAG, "setCacheStatus() called with: cacheKey = [" + cacheKey + "], isLoading = [" + isLoading + "]");
        if (isLoading) {
            // A repeated true call replaces the latch, so threads already waiting on the earlier
            // latch are not released by the later false call and end only at their own timeout.
            loadingSet.put(cacheKey, new CountDownLatch(1));
        } else {
            // The latch is removed before it is counted down, so isCacheLoading already reads
            // false when waiters wake; false for an unknown key does nothing.
            CountDownLatch latch = loadingSet.remove(cacheKey);
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    /**
     * 指定key的结果是否准备好
     * @param cacheKey key for result
     * @return true 未准备好
     */
    public boolean isCacheLoading(String cacheKey) {
        if(AndroidInstantRuntime.support($ipChange, "198796")){
            return (Boolean) $ipChange.ipc$dispatch("198796", new Object[]{this, cacheKey});
        }
        return loadingSet.containsKey(cacheKey);
    }

    /**
     * 缓存预请求结果
     * @param cacheKey 缓存key
     * @param reusable 是否可复用
     * @param validTime 生效时间，从调用此接口开始计时
     * @param result 预请求结果
     */
    public void saveCache(String cacheKey, boolean reusable, long validTime, TriverDataPrefetchResult result) {
        if(AndroidInstantRuntime.support($ipChange, "198806")){
            $ipChange.ipc$dispatch("198806", new Object[]{this, cacheKey, reusable, validTime, result});
            return;
        }
        RVLogger.d(TAG, "saveCache() called with: cacheKey = [" + cacheKey + "], reusable = [" + reusable + "], timeout = [" + validTime + "]");
        CacheItem item = new CacheItem();
        item.object = result;
        item.reusable = reusable;
        item.validTime = validTime;
        item.startTime = System.currentTimeMillis();
        // Overwrites any earlier item under the same key.
        dataCache.put(cacheKey, item);
        // The item must be stored before the latch is released, or a woken reader could look up
        // nothing and return ERROR_EMPTY.
        setCacheStatus(cacheKey, false);
    }

    /**
     * 从缓存中同步拿数据，此方法会卡主
     * @param cacheKey cache key
     * @param timeout 等待超时时间
     * @return 缓存结果
     */
    public CacheResult getCacheSync(String cacheKey, int timeout) {
        if(AndroidInstantRuntime.support($ipChange, "198780")){
            return (CacheResult) $ipChange.ipc$dispatch("198780", new Object[]{this, cacheKey, timeout});
        }
        RVLogger.d(TAG, "getCacheSync() called with: cacheKey = [" + cacheKey + "] with timeout = " + timeout);
        CacheResult result = new CacheResult();
        // A key that is not loading is read at once, with no wait.
        if (isCacheLoading(cacheKey)) {
            CountDownLatch latch = loadingSet.get(cacheKey);
            // the latch may have been removed by a concurrent saveCache
            if (latch != null) {
                try {
                    // The timeout is in milliseconds; with 0, await returns false at once if the
                    // prefetch has not finished, which yields ERROR_TIMEOUT.
                    boolean success = latch.await(timeout, TimeUnit.MILLISECONDS);
                    if (!success) {
                        RVLogger.e(TAG, "getCacheSync fail time out");
                        result.success = false;
                        result.errorCode = CacheResult.ERROR_TIMEOUT;
                        return result;
                    }
                } catch (InterruptedException e) {
                    // After an interrupt the read goes on without waiting further, so it may find
                    // no item yet and report ERROR_EMPTY.
                    RVLogger.e(TAG, "getCacheSync InterruptedException", e);
                }
            }
        }

        CacheItem item = dataCache.get(cacheKey);
        if (item != null) {
            if (item.reusable) {
                // 检测时间是否有效
                if (item.validTime <= 0 || (System.currentTimeMillis() - item.startTime <= item.validTime * 1000)) {
                    result.success = true;
                    result.item = item.object;
                    RVLogger.d(TAG, "getCacheSync success end = [" + cacheKey + "]");
                } else {
                    // The expired item is dropped, so later reads of this key get ERROR_EMPTY
                    // instead of ERROR_INVALID.
                    dataCache.remove(cacheKey);
                    result.success = false;
                    result.errorCode = CacheResult.ERROR_INVALID;
                    RVLogger.d(TAG, "getCacheSync fail invalid end = [" + cacheKey + "]");
                }
            } else {
                // 使用完后删除
                dataCache.remove(cacheKey);
                // For single-use items, validTime is not checked; they are returned whatever their
                // age.
                result.success = true;
                result.item = item.object;
                RVLogger.d(TAG, "getCacheSync success end = [" + cacheKey + "]");
            }
        } else {
            result.success = false;
            // Reached when nothing was ever saved, a single-use item was already taken, or an
            // expired item was removed.
            result.errorCode = CacheResult.ERROR_EMPTY;
            RVLogger.d(TAG, "getCacheSync fail empty end = [" + cacheKey + "]");
        }
        return result;
    }

}
