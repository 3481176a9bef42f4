/*
 * Reads prefetched shop detail and header models from an in-memory cache, keyed by shop id under
 * two cache names, and reports hits and misses on detail lookups to a monitor point.
 * getPrefetchedShop wraps getShopDetail with that reporting. getShopDetail and getShopHeader both
 * go through readCache, which turns the cache's asynchronous get into a blocking call. That call
 * waits up to 500 ms for the cache callback and returns null if none arrives.
 */
package me.ele.wm.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.warlock.cache.MemoryCacheImpl;
import me.ele.warlock.cache.callback.GetCallback;

public class ShopDetailPrefetchCache {
    private static transient IpChange $ipChange;

    public final static String monitorPoint = "WMShopDetailPrefetch";

    /**
     * 获取预加载的shopDetail
     *
     * @param shopId shopid
     * @return shopDetail model
     */
    public static Object getPrefetchedShop(String shopId, String caller) {
        if (AndroidInstantRuntime.support($ipChange,"30947")){
            return $ipChange.ipc$dispatch("30947", new Object[]{shopId,caller});
        }else {
            // An empty id is reported as failure "-1" without touching the cache; a miss, a cache
            // failure or a timeout all arrive as null and are reported as "-2".
            if (TextUtils.isEmpty(shopId)) {
                AppMonitor.Alarm.commitFail(monitorPoint, caller, "-1", "shop id is null");
                return null;
            }
            Object model = getShopDetail(shopId);
            if (model != null) {
                AppMonitor.Alarm.commitSuccess(monitorPoint, caller);
            } else {
                AppMonitor.Alarm.commitFail(monitorPoint, caller, "-2", "cache not found");
            }
            return model;
        }
    }

    /**
     * 预加载的shopDetail
     */
    public static Object getShopDetail(String shopId) {
        if (AndroidInstantRuntime.support($ipChange,"30943")){
            return $ipChange.ipc$dispatch("30943", new Object[]{shopId});
        }else {
            // The detail cache name is the same string as monitorPoint.
            return ShopDetailPrefetchCache.readCache("WMShopDetailPrefetch", shopId);
        }
    }

    /**
     * 预加载的shopHeader
     */
    public static Object getShopHeader(String shopId) {
        if (AndroidInstantRuntime.support($ipChange,"30932")){
            return $ipChange.ipc$dispatch("30932", new Object[]{shopId});
        }else {
            // Headers live in a separate cache, named like the detail cache plus a "_header"
            // suffix, so a detail hit says nothing about the header.
            return ShopDetailPrefetchCache.readCache("WMShopDetailPrefetch_header", shopId);
        }
    }

    @Nullable
    public static <T> T readCache(String cacheName, String shopId) {
        if (AndroidInstantRuntime.support($ipChange,"30915")){
            return (T) $ipChange.ipc$dispatch("30915", new Object[]{cacheName,shopId});
        }else {
            // Null for an empty cache name or when no cache instance is available; shopId is
            // passed on unchecked.
            if (TextUtils.isEmpty(cacheName)) {
                return null;
            }
            MemoryCacheImpl memoryCache = BaseApplication.getInstance(MemoryCacheImpl.class);
            if (memoryCache == null) {
                return null;
            }
            // The lock and the one-slot array let the anonymous callback, which may only capture
            // effectively final locals, hand its value back to the waiting thread.
            final Object lock = new Object();
            final Object[] syncValue = new Object[]{null};
            memoryCache.getAsync(cacheName, shopId, new GetCallback<T>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Object result) {
                    if (AndroidInstantRuntime.support($ipChange,"30893")){
                        $ipChange.ipc$dispatch("30893", new Object[]{this,result});
                    }else {
                        // The value is stored before notify, so the waiter finds it in the slot
                        // once it wakes.
                        syncValue[0] = result;
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Exception ex) {
                    if (AndroidInstantRuntime.support($ipChange,"30883")){
                        $ipChange.ipc$dispatch("30883", new Object[]{this,ex});
                    }else {
                        // A failure leaves null, so callers cannot tell it apart from a miss.
                        syncValue[0] = null;
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                }
            });
            // block for at most 500 ms until the asynchronous read reports back
            try {
                synchronized (lock) {
                    lock.wait(500);
                }
            } catch (InterruptedException ignored) {
            }
            // If no callback ran within the wait, or the wait was interrupted, the slot still
            // holds null; the unchecked cast means a cached value of the wrong type fails at the
            // caller's assignment, not here.
            return (T) syncValue[0];
        }
    }
}
