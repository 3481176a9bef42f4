/*
 * Keeps AppStateDispatcher instances in the inherited contexts map, keyed by ID, and forwards
 * AppState updates to them. add builds a dispatcher for an ID, subscribes the shared listener and
 * hands the dispatcher to fetchContext under that ID. load looks the ID up through find and passes
 * the state and params to the dispatcher. When a dispatcher reports onDestroyed, the listener
 * drops the map entry keyed by the session's ID and unsubscribes itself.
 */
package com.lorradex.adloader;

import com.lorradex.event2.AppStateDispatcher;
import com.lorradex.lifecycle2.ContextHolder;
import com.lorradex.lifecycle2.ContextRegistry;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.listener.AppListener;
import com.lorradex.state.AppState;
import com.lorradex.model.AppSession;
import com.lorradex.meta.VersionInfo;

/**
 * 摘要: ConfigCache2 — 按 ID 保存 AppStateDispatcher。
 *
 * 描述:
 *   继承 ContextRegistry<AppState, AppSession>，接入 AppListener，在 onDestroyed 时移除对应条目。
 *   add 时创建 AppStateDispatcher 并添加 listener 后存入。
 */
@VersionInfo(codes={0, 1, 685, 67})
public class ConfigCache2 extends ContextRegistry<AppState, AppSession> {

    // One listener instance is shared by every dispatcher this cache creates, so removeListener
    // with this same reference detaches it from whichever dispatcher is removed; the other
    // callbacks do nothing.
    public final AppListener listener = new AppListener() {
        @Override
        public void onStarted(AppSession state, TimedParams params) {
        }

        @Override
        public void onPaused(AppSession state, TimedParams params) {
        }

        @Override
        public void onReady(AppSession state, TimedParams params) {
        }

        /**
         * 销毁回调：从缓存中移除关联的 AppStateDispatcher，并移除其上的本监听器。
         */
        @Override
        public void onDestroyed(AppSession state, TimedParams extras) {
            // 安全校验：状态对象和 ID 非空才执行清理
            if (state != null && state.getId() != null) {
                // The session's getId is the map key here, so it must equal the id given to add or
                // the lookup misses and nothing is cleaned up.
                ContextHolder<AppState, AppSession> removed = contexts.remove(state.getId());
                // 若找到关联的 AppStateDispatcher，移除其监听器
                if (removed != null) {
                    removed.removeListener(listener);
                }
            }
        }
    };

    public ConfigCache2() {
    }

    public void add(String id, String cacheId) {
        // A null id is ignored: no dispatcher is created and nothing is registered.
        if (id == null) return;
        // 创建 AppStateDispatcher，关联 listener 与缓存 ID
        AppStateDispatcher dispatcher = new AppStateDispatcher(id, cacheId);
        dispatcher.addListener(listener);
        // 通过 fetchContext 存入缓存
        fetchContext(id, dispatcher);
    }

    public void load(String id, AppState state, TimedParams params) {
        // If no holder is registered for the id, or it is not an AppStateDispatcher, the call does
        // nothing.
        ContextHolder<AppState, AppSession> holder = find(id);
        // 安全类型转换：仅处理 AppStateDispatcher 分支，分发状态与参数
        if (holder instanceof AppStateDispatcher) {
            ((AppStateDispatcher) holder).dispatchState(state, params);
        }
    }

    public void load(String id, AppState state) {
        // Same as the three-argument load with null params.
        load(id, state, null);
    }
}
