/*
 * Keeps VideoStateDispatcher instances in the inherited contexts map, keyed by ID, and forwards
 * VideoState updates to them. add creates a dispatcher for an ID, subscribes the shared listener
 * and passes it to fetchContext under that ID. load fetches the holder through find and hands it
 * the state and optional params. When a dispatcher signals onDestroyed, the listener removes the
 * map entry keyed by the session's ID and unsubscribes from that dispatcher.
 */
package com.lorradex.adloader;

import com.lorradex.event2.VideoStateDispatcher;
import com.lorradex.lifecycle2.ContextHolder;
import com.lorradex.lifecycle2.ContextRegistry;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.listener.VideoListener;
import com.lorradex.state.VideoState;
import com.lorradex.model.VideoSession;
import com.lorradex.meta.VersionInfo;

/**
 * 摘要: PreloadCache2 — 按 ID 保存 VideoStateDispatcher。
 *
 * 描述:
 *   继承 ContextRegistry<VideoState, VideoSession>，接入 VideoListener，在 onDestroyed 时移除对应条目。
 *   add 时创建 VideoStateDispatcher 并添加 listener 后存入。
 */
@VersionInfo(codes={0, 1, 685, 72})
public class PreloadCache2 extends ContextRegistry<VideoState, VideoSession> {

    // A single listener reference is shared by all dispatchers this cache builds, which lets
    // removeListener detach it by identity. onDestroyed is the only callback with a body; ready,
    // error, prepared, playback, seek and load events are ignored here.
    public final VideoListener listener = new VideoListener() {
        @Override
        public void onReady(VideoSession state, TimedParams params) {
        }

        @Override
        public void onError(VideoSession state, TimedParams params) {
        }

        @Override
        public void onPrepared(VideoSession state, TimedParams params) {
        }

        @Override
        public void onStarted(VideoSession state, TimedParams params) {
        }

        @Override
        public void onPaused(VideoSession state, TimedParams params) {
        }

        @Override
        public void onStopped(VideoSession state, TimedParams params) {
        }

        @Override
        public void onCompleted(VideoSession state, TimedParams params) {
        }

        @Override
        public void onSeeked(VideoSession state, TimedParams params) {
        }

        /**
         * 销毁回调：从缓存中移除关联的 VideoStateDispatcher，并移除其上的本监听器。
         */
        @Override
        public void onDestroyed(VideoSession state, TimedParams extras) {
            // 安全校验：状态对象和 ID 非空才执行清理
            if (state != null && state.getId() != null) {
                // The session's getId is used as the key, so it has to equal the id passed to add;
                // a different or unknown ID removes nothing.
                ContextHolder<VideoState, VideoSession> removed = contexts.remove(state.getId());
                // 若找到关联的 VideoStateDispatcher，移除其监听器
                if (removed != null) {
                    removed.removeListener(listener);
                }
            }
        }

        @Override
        public void onLoaded(VideoSession state, TimedParams params) {
        }
    };

    public PreloadCache2() {
    }

    public void add(String id, String cacheId) {
        // A null id returns at once with no dispatcher created.
        if (id == null) return;
        // 创建 VideoStateDispatcher，关联 listener 与缓存 ID
        VideoStateDispatcher dispatcher = new VideoStateDispatcher(id, cacheId);
        // The listener is attached before registration, so the dispatcher can report destruction
        // back to this cache from the moment it is stored.
        dispatcher.addListener(listener);
        // 通过 fetchContext 存入缓存
        fetchContext(id, dispatcher);
    }

    public void load(String id, VideoState state, TimedParams params) {
        // find may return null or another holder type; in both cases the instanceof check fails
        // and nothing is dispatched.
        ContextHolder<VideoState, VideoSession> holder = find(id);
        // 安全类型转换：仅处理 VideoStateDispatcher 分支，分发播放状态与参数
        if (holder instanceof VideoStateDispatcher) {
            ((VideoStateDispatcher) holder).dispatchState(state, params);
        }
    }

    public void load(String id, VideoState state) {
        // Equivalent to the three-argument form with null params.
        load(id, state, null);
    }
}
