/*
 * Keeps AdLoadDispatcher instances in the inherited contexts map, keyed by ID, forwards AdState
 * updates to them and drops entries whose age passes a configured limit. add builds a dispatcher,
 * subscribes the shared listener and passes it to fetchContext under that ID. load finds the
 * dispatcher and passes the state on. Entries leave the map in two ways: the listener's
 * onDestroyed, keyed by the error object's ID, and evictExpired, which checks each dispatcher
 * against the expiry window from AppContext2. Both paths detach the listener from the removed
 * dispatcher.
 */
package com.lorradex.adloader;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.event2.AdLoadDispatcher;
import com.lorradex.lifecycle2.ContextHolder;
import com.lorradex.lifecycle2.ContextRegistry;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.listener.AdEventListener;
import com.lorradex.state.AdState;
import com.lorradex.model.AdError;
import com.lorradex.meta.VersionInfo;

/**
 * 摘要: ExpiringCache — 按 ID 保存 AdLoadDispatcher，并支持过期清理。
 *
 * 描述:
 *   继承 ContextRegistry<AdState, AdError>，接入 AdEventListener，在 onDestroyed 时移除对应条目。
 *   add 时创建 AdLoadDispatcher 并添加 listener 后存入。
 *   evictExpired() 遍历缓存条目，移除按 AppContext2.expiryMillis() 判定已超时的 AdLoadDispatcher。
 */
@VersionInfo(codes={0, 1, 685, 57})
public class ExpiringCache extends ContextRegistry<AdState, AdError> {

    // Shared by every dispatcher this cache creates; only onDestroyed acts, the other callbacks
    // are empty.
    public final AdEventListener listener = new AdEventListener() {
        @Override
        public void onStarted(AdError state, TimedParams params) {
        }

        @Override
        public void onClicked(AdError state, TimedParams params) {
        }

        @Override
        public void onShown(AdError state, TimedParams params) {
        }

        /**
         * 销毁回调：从缓存中移除关联的 AdLoadDispatcher，并移除其上的本监听器。
         */
        @Override
        public void onDestroyed(AdError state, TimedParams extras) {
            // 安全校验：状态对象和 ID 非空才执行清理
            if (state != null && state.getId() != null) {
                // The error object's getId must match the id used in add for the entry to be found
                // and removed.
                ContextHolder<AdState, AdError> removed = contexts.remove(state.getId());
                // 若找到关联的 AdLoadDispatcher，移除其监听器
                if (removed != null) {
                    removed.removeListener(listener);
                }
            }
        }
    };

    public ExpiringCache() {
    }

    public void add(String id, String cacheId) {
        // A null id is ignored and nothing is created.
        if (id == null) return;
        // 创建 AdLoadDispatcher，关联 listener 与缓存 ID
        AdLoadDispatcher dispatcher = new AdLoadDispatcher(id, cacheId);
        dispatcher.addListener(listener);
        // 通过 fetchContext 存入缓存
        fetchContext(id, dispatcher);
    }

    /**
     * 摘要: evictExpired — 清理已超时的缓存条目。
     *
     * 描述:
     *   移除已超时的 AdLoadDispatcher 条目，并移除其上的本监听器。
     */
    public void evictExpired() {
        // The window is read from the AppContext2 singleton on every call, so a changed setting
        // takes effect at the next sweep; with 30000, each dispatcher whose isTimedOut(30000)
        // returns true is dropped.
        long timeoutMillis = AppContext2.getInstance().expiryMillis();
        // 超时时间 ≤ 0 则不清理
        if (timeoutMillis <= 0) return;
        // 遍历所有缓存条目，清理超时的 AdLoadDispatcher
        for (String key : contexts.keySet()) {
            // Holders that are not AdLoadDispatcher stay in the map whatever their age.
            ContextHolder<AdState, AdError> holder = contexts.get(key);
            if (holder instanceof AdLoadDispatcher) {
                AdLoadDispatcher dispatcher = (AdLoadDispatcher) holder;
                // 超时则移除缓存条目和关联监听器
                if (dispatcher.isTimedOut(timeoutMillis)) {
                    // Removing the entry and then detaching the listener mirrors onDestroyed, so
                    // an evicted dispatcher no longer calls back into this cache.
                    contexts.remove(key);
                    holder.removeListener(listener);
                }
            }
        }
    }

    public void load(String id, AdState state, TimedParams params) {
        // A missing id or a holder of another type makes this a no-op.
        ContextHolder<AdState, AdError> holder = find(id);
        // 安全类型转换：仅处理 AdLoadDispatcher 分支，分发状态与参数
        if (holder instanceof AdLoadDispatcher) {
            ((AdLoadDispatcher) holder).dispatchState(state, params);
        }
    }

    public void load(String id, AdState state) {
        // Delegates with null params.
        load(id, state, null);
    }
}
