/*
 * Keeps ViewEventDispatcher instances in the inherited contexts map, keyed by ID, and forwards
 * ThumbnailState updates to them. add creates a dispatcher, subscribes the shared listener and
 * passes it to fetchContext. load resolves the ID through find and calls dispatchEvent on the
 * dispatcher. A Message2 received in onDestroyed removes the entry under its ID and unsubscribes
 * the listener from that dispatcher.
 */
package com.lorradex.adloader;

import com.lorradex.event2.ViewEventDispatcher;
import com.lorradex.lifecycle2.ContextHolder;
import com.lorradex.lifecycle2.ContextRegistry;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.listener.MessageListener;
import com.lorradex.state.ThumbnailState;
import com.lorradex.model.Message2;
import com.lorradex.meta.VersionInfo;

/**
 * 摘要: ThumbnailCache — 按 ID 保存 ViewEventDispatcher。
 *
 * 描述:
 *   继承 ContextRegistry<ThumbnailState, Message2>，接入 MessageListener，在 onDestroyed 时移除对应条目。
 *   add 时创建 ViewEventDispatcher 并添加 listener 后存入。
 */
@VersionInfo(codes={0, 1, 685, 21})
public class ThumbnailCache extends ContextRegistry<ThumbnailState, Message2> {
    /**
     * 不带参数地分发状态。
     */
    public void addCallback(String id, ThumbnailState state) {
        // This class has no two-argument load overload; addCallback fills that role by calling
        // load with null params.
        load(id, state, null);
    }

    // Every dispatcher this cache creates shares this one instance, so removeListener finds it by
    // reference. All callbacks other than onDestroyed are empty.
    public final MessageListener listener = new MessageListener() {
        @Override
        public void onStarted(Message2 message, TimedParams params) {
        }

        @Override
        public void onBuffering(Message2 message, TimedParams params) {
        }

        @Override
        public void onResumed(Message2 message, TimedParams params) {
        }

        @Override
        public void onSeeked(Message2 message, TimedParams params) {
        }

        @Override
        public void onError(Message2 message, TimedParams params) {
        }

        @Override
        public void onReady(Message2 message, TimedParams params) {
        }

        /**
         * 销毁回调：从缓存中移除关联的 ViewEventDispatcher，并移除其上的本监听器。
         */
        @Override
        public void onDestroyed(Message2 message, TimedParams extras) {
            // 安全校验：状态对象和 ID 非空才执行清理
            if (message != null && message.getId() != null) {
                // The message's getId is the map key, so it must match the id used in add for the
                // entry to be found.
                ContextHolder<ThumbnailState, Message2> removed = contexts.remove(message.getId());
                // 若找到关联的 Dispatcher，移除其监听器
                if (removed != null) {
                    removed.removeListener(listener);
                }
            }
        }
    };

    public void add(String id, String cacheId) {
        // A null id returns without creating anything.
        if (id == null) return;
        // 创建 ViewEventDispatcher，关联 listener 与缓存 ID
        ViewEventDispatcher dispatcher = new ViewEventDispatcher(id, cacheId);
        // The listener is attached before the dispatcher is stored, so its destruction is always
        // reported back here.
        dispatcher.addListener(listener);
        // 通过 fetchContext 存入缓存
        fetchContext(id, dispatcher);
    }

    public void load(String id, ThumbnailState state, TimedParams params) {
        // A missing entry, or a holder that is not a ViewEventDispatcher, makes the call a no-op.
        ContextHolder<ThumbnailState, Message2> holder = find(id);
        // 安全类型转换：仅处理 ViewEventDispatcher 分支，分发状态与参数
        if (holder instanceof ViewEventDispatcher) {
            ((ViewEventDispatcher) holder).dispatchEvent(state, params);
        }
    }

    public ThumbnailCache() {
    }
}
