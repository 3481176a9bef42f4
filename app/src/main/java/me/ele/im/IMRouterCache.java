/*
 * Holds at most one pending router scheme payload while IM is not logged in, and dispatches it
 * once IM is ready. A caller checks isPendingConnect, stores the payload with putCache, then calls
 * startEngine, which either initialises IM or connects it. A later flushCache call dispatches the
 * payload only if it is under 10000 ms old, and clears it either way. isRecentlyFlushed then
 * reports whether a dispatch happened within the last 10000 ms. All callers share one instance, so
 * its entry and flush time are shared too.
 */
package me.ele.im;

import android.content.Context;

import com.taobao.orange.OrangeConfig;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.util.ImAnswersReporter;

/**
 * 路由缓存管理类
 */
public class IMRouterCache {

    //单实例
    public static IMRouterCache getInstance() {
        // The holder class loads on first call, so the instance is created lazily and the JVM
        // serialises that initialisation.
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final IMRouterCache INSTANCE = new IMRouterCache();
    }

    /**
     * This one limit sets both an entry's lifetime and the window after a flush.
     */
    private static long CACHE_TIMEOUT_MS = 10000;//缓存失效时间
    private CacheEntry cachedEntry;
    /**
     * Stays 0 until the first successful dispatch, so isRecentlyFlushed starts out false.
     */
    private long lastFlushTime = 0;

    private IMRouterCache() {

    }

    private boolean isCacheEnabled() {
        // The default "1" keeps caching on when no remote value is configured.
        return "1".equals(
                OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_router_cache", "1"));
    }

    /**
     * 缓存开关打开且im未登录时返回true
     */
    public boolean isPendingConnect() {
        if (!isCacheEnabled()) {
            return false;
        }
        return !IManager.isIMLogin();
    }

    /**
     * im未初始化则初始化，已初始化但未登录则连接
     */
    public void startEngine() {
        // Requires putCache first, because both reporting branches read cachedEntry.
        if (IManager.getInitState() == -1) {
            ImAnswersReporter.reportRouterCache("startEngine_init", cachedEntry.getPayload());
            IManager.init();
        } else {
            if (!IManager.isIMLogin()) {
                ImAnswersReporter.reportRouterCache("startEngine_connect", cachedEntry.getPayload());
                IManager.connect();
            }
        }
    }

    public void putCache(String payload) {
        // Replaces any earlier entry, so only the latest payload is kept and its age restarts at
        // zero.
        cachedEntry = new CacheEntry(payload);
        ImAnswersReporter.reportRouterCache("putCache", payload);
    }

    /**
     * 距上次执行缓存路由不足10秒
     */
    public boolean isRecentlyFlushed() {
        return (System.currentTimeMillis() - lastFlushTime) < CACHE_TIMEOUT_MS;
    }

    /**
     * 缓存有效时执行缓存的路由，然后清空缓存
     */
    public void flushCache(Context context) {
        if (!isCacheEnabled()) {
            return;
        }
        //如果没有缓存，直接返回
        if (cachedEntry == null) {
            return;
        }
        //如果缓存过期,仍然清理掉缓存
        if (cachedEntry.isValid()) {
            SchemeDispatcher.dispatch(context, cachedEntry.getPayload());
            ImAnswersReporter.reportRouterCache("workCache", cachedEntry.getPayload());
            // Set only on a real dispatch, not when an entry expires.
            lastFlushTime = System.currentTimeMillis();
        } else {
            ImAnswersReporter.reportRouterCache("overTime", cachedEntry.getPayload());
        }
        // Cleared in both branches so a payload is dispatched at most once.
        cachedEntry = null;
    }

    public class CacheEntry {
        private String payload;
        private long createdTime;

        public CacheEntry(String thepayload) {
            payload = thepayload;
            createdTime = System.currentTimeMillis();
        }

        public boolean isValid() {
            long age = System.currentTimeMillis() - createdTime;
            // Example: created at 1000 and checked at 10999 gives an age of 9999, which is valid;
            // at 11000 it is expired. A negative age from a backward clock change also fails.
            return age < CACHE_TIMEOUT_MS && age >= 0;
        }

        public String getPayload() {
            return payload;
        }
    }
}
