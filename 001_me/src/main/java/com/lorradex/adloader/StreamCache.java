/*
 * Keeps EasyPlayStateDispatcher instances in the inherited contexts map, keyed by ID, and forwards
 * EasyPlayState updates to them. add creates a dispatcher, subscribes the shared listener and
 * passes it to fetchContext. load resolves the ID through find and calls dispatchState on the
 * dispatcher. An AdCategory arriving in onDestroyed removes the entry under its ID and detaches
 * the listener from that dispatcher.
 */
package com.lorradex.adloader;

import com.lorradex.event2.EasyPlayStateDispatcher;
import com.lorradex.lifecycle2.ContextHolder;
import com.lorradex.lifecycle2.ContextRegistry;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.listener.EasyPlayListener;
import com.lorradex.state.EasyPlayState;
import com.lorradex.model.AdCategory;
import com.lorradex.meta.VersionInfo;

/**
 * 摘要: StreamCache — 按 ID 保存 EasyPlayStateDispatcher。
 *
 * 描述:
 *   继承 ContextRegistry<EasyPlayState, AdCategory>，接入 EasyPlayListener，在 onDestroyed 时移除对应条目。
 *   add 时创建 EasyPlayStateDispatcher 并添加 listener 后存入。
 */
@VersionInfo(codes={0, 1, 685, 218})
public class StreamCache extends ContextRegistry<EasyPlayState, AdCategory> {

    // The same listener object is added to every dispatcher here, so removing it by reference
    // detaches it from exactly the dispatcher taken out of the map. Only onDestroyed does work;
    // the other callbacks are empty.
    public final EasyPlayListener listener = new EasyPlayListener() {
        @Override
        public void onReady(AdCategory state, TimedParams params) {
        }

        @Override
        public void onError(AdCategory state, TimedParams params) {
        }

        @Override
        public void onSeeked(AdCategory state, TimedParams params) {
        }

        @Override
        public void onStarted(AdCategory state, TimedParams params) {
        }

        @Override
        public void onPaused(AdCategory state, TimedParams params) {
        }

        @Override
        public void onStopped(AdCategory state, TimedParams params) {
        }

        /**
         * 销毁回调：从缓存中移除关联的 EasyPlayStateDispatcher，并移除其上的本监听器。
         */
        @Override
        public void onDestroyed(AdCategory state, TimedParams params) {
            // 安全校验：状态对象和 ID 非空才执行清理
            if (state != null && state.getId() != null) {
                // The AdCategory's getId serves as the key and must match the id that add
                // registered, or nothing is removed.
                ContextHolder<EasyPlayState, AdCategory> removed = contexts.remove(state.getId());
                // 若找到关联的 Dispatcher，移除其监听器
                if (removed != null) {
                    removed.removeListener(listener);
                }
            }
        }

        @Override
        public void onLoaded(AdCategory state, TimedParams params) {
        }
    };

    public StreamCache() {
    }

    public void add(String id, String cacheId) {
        // A null id is ignored.
        if (id == null) return;
        // 创建 EasyPlayStateDispatcher，关联 listener 与缓存 ID
        EasyPlayStateDispatcher dispatcher = new EasyPlayStateDispatcher(id, cacheId);
        // Subscribing before registration means the stored dispatcher can already report
        // onDestroyed back to this cache.
        dispatcher.addListener(listener);
        // 通过 fetchContext 存入缓存
        fetchContext(id, dispatcher);
    }

    public void load(String id, EasyPlayState state, TimedParams params) {
        // An unknown id, or a holder that is not an EasyPlayStateDispatcher, leaves the call with
        // no effect.
        ContextHolder<EasyPlayState, AdCategory> holder = find(id);
        // 安全类型转换：仅处理 EasyPlayStateDispatcher 分支，分发状态与参数
        if (holder instanceof EasyPlayStateDispatcher) {
            ((EasyPlayStateDispatcher) holder).dispatchState(state, params);
        }
    }

    public void load(String id, EasyPlayState state) {
        // Forwards with null params.
        load(id, state, null);
    }
}
