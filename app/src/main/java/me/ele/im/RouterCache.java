/*
 * Keeps at most one pending URL payload and replays it later through SchemeDispatcher, so a jump
 * requested while IM is not logged in can still be performed once. Callers check shouldUseCache,
 * store the payload with putCache, start the IM engine with startEngine, and later call useCache.
 * useCache dispatches the payload only if it is younger than cacheTimeout, then drops it in every
 * case. The single shared instance holds the entry and the time of the last replay, which
 * isRecentlyCached compares against the same timeout.
 */
package me.ele.im;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.util.EventLogger;

public class RouterCache {
    private static transient IpChange $ipChange;

    /**
     * Window in milliseconds (10,000) shared by CacheEntry.isValid and isRecentlyCached.
     */
    private static long cacheTimeout = 10 * 1000L;

    /**
     * Only one entry is held; each putCache replaces the previous one, and useCache sets it back
     * to null.
     */
    private CacheEntry entry;
    // 上次使用缓存跳转的时间
    private long lastCacheTime = 0;

    /**
     * InstanceHolder is initialized on first access, so the single instance is created lazily and
     * exactly once by class initialization.
     */
    public static RouterCache getInstance() {
        IpChange ipChange = $ipChange;
        // When the instant runtime supports this key, the call goes through ipc$dispatch and its
        // result is returned instead of running the body below; every method here starts with the
        // same check.
        if (AndroidInstantRuntime.support(ipChange, "15268")) {
            return (RouterCache) ipChange.ipc$dispatch("15268", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    private RouterCache() {
    }

    private boolean isCacheEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15293")) {
            return ((Boolean) ipChange.ipc$dispatch("15293", new Object[]{this})).booleanValue();
        }
        // Reads key im_router_cache from namespace android_ele_im_config, passing "1" as the
        // default, and treats only the exact string "1" as enabled.
        String configResult = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_router_cache", "1");
        return "1".equals(configResult);
    }

    public boolean shouldUseCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15282")) {
            return ((Boolean) ipChange.ipc$dispatch("15282", new Object[]{this})).booleanValue();
        }
        if (!isCacheEnabled()) {
            return false;
        }
        // Caching applies only while IM is not logged in; once logged in, jumps need no replay.
        return !IManager.isIMLogin();
    }

    /**
     * Reads the payload from entry for logging, so putCache must have stored an entry before this
     * is called.
     */
    public void startEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15308")) {
            ipChange.ipc$dispatch("15308", new Object[]{this});
            return;
        }
        // An init state of -1 leads to a full init; otherwise a connect is attempted only when not
        // logged in, and a logged-in engine is left alone.
        if (IManager.getInitState() == -1) {
            EventLogger.log("startEngine_init", entry.getPayload());
            IManager.init();
        } else if (!IManager.isIMLogin()) {
            EventLogger.log("startEngine_connect", entry.getPayload());
            IManager.connect();
        }
    }

    public void putCache(String payload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15307")) {
            ipChange.ipc$dispatch("15307", new Object[]{this, payload});
            return;
        }
        this.entry = new CacheEntry(payload);
        EventLogger.log("putCache", payload);
    }

    public boolean isRecentlyCached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15302")) {
            return ((Boolean) ipChange.ipc$dispatch("15302", new Object[]{this}))
                    .booleanValue();
        }
        // lastCacheTime starts at 0, so this stays false until useCache has dispatched once; after
        // a replay at t=5000, a call at t=12000 gives 7000 < 10000 and returns true.
        return (System.currentTimeMillis() - lastCacheTime) < cacheTimeout;
    }

    /**
     * Returns without doing anything when the config flag is off or nothing is cached.
     */
    public void useCache(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15321")) {
            ipChange.ipc$dispatch("15321", new Object[]{this, context});
            return;
        }
        if (!isCacheEnabled())
            return;
        if (entry == null)
            return;
        // Example: payload stored at t=1000; useCache at t=9000 gives 8000 ms and dispatches,
        // while at t=12000 it gives 11000 ms and only logs overTime.
        if (entry.isValid()) {
            SchemeDispatcher.dispatchUrl(context, entry.getPayload());
            EventLogger.log("workCache", entry.getPayload());
            lastCacheTime = System.currentTimeMillis();
        } else {
            EventLogger.log("overTime", entry.getPayload());
        }
        // Cleared on both the dispatch and the expired path, so a stored payload is acted on at
        // most once.
        entry = null;
    }

    public static class InstanceHolder {
        private static final RouterCache INSTANCE = new RouterCache();
    }

    /**
     * Pairs a payload with the wall-clock time of its creation.
     */
    public class CacheEntry {
        private static transient IpChange $ipChange;

        private String payload;
        private long createdAt;

        public CacheEntry(String payload) {
            this.payload = payload;
            this.createdAt = System.currentTimeMillis();
        }

        public boolean isValid() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15765")) {
                return ((Boolean) ipChange.ipc$dispatch("15765", new Object[]{this}))
                        .booleanValue();
            }
            long duration = System.currentTimeMillis() - createdAt;
            // Rejecting negative durations keeps an entry from counting as fresh when the system
            // clock has moved backwards since creation.
            return duration < cacheTimeout && duration >= 0;
        }

        public String getPayload() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15774")) {
                return (String) ipChange.ipc$dispatch("15774", new Object[]{this});
            }
            return payload;
        }
    }
}
