/*
 * Batches conversation updates and hands them to a listener once they have stopped arriving for
 * 600 ms. Each cacheConversations call stores the conversations by id and restarts a delayed
 * message on the main looper. When that message fires, ReleaseHandler drains the map under its
 * lock and passes the list to the listener. Only the latest object per id survives, and nothing is
 * released once the context has been collected.
 */
package me.ele.im.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.utils.LimooLogUtil;

public class ConverListenerCache {
    public static final int RELEASE_MESSAGE_WHAT = 100011;
    public static final int RELEASE_DELAY_MS = 600;

    /**
     * Keyed by conversation id, so a later update of the same conversation replaces the earlier
     * one. Access is guarded by synchronizing on the map itself.
     */
    private HashMap<String, EIMConversation> conversationCache = new HashMap<>();

    /**
     * Held weakly so the cache does not keep the context alive; the release is skipped once the
     * context is gone.
     */
    private WeakReference<Context> contextRef;
    private ConversationListener listener;

    public interface ConversationListener {
        void onConversationsReleased(List<EIMConversation> conclistSnap);
    }

    private ReleaseHandler releaseHandler;

    public ConverListenerCache(Context context) {
        this.contextRef = new WeakReference<>(context);
        releaseHandler = new ReleaseHandler(context.getMainLooper());
    }

    public void setListener(ConversationListener listener) {
        this.listener = listener;
    }

    /**
     * Copies and clears in one locked step, so conversations added meanwhile land in the next
     * batch instead of being lost or sent twice.
     */
    private List<EIMConversation> drainCache(){
        List<EIMConversation> cacheList = new ArrayList<>();
        synchronized (conversationCache) {
            if (conversationCache.size() == 0) {
                return cacheList;
            }
            Collection<EIMConversation> values = conversationCache.values();
            for (EIMConversation value : values) {
                cacheList.add(value);
            }
            conversationCache.clear();
            LimooLogUtil.LogI("ConverListenerCache.getCacheList: " + cacheList.size());
            return cacheList;
        }
    }

    public void cacheConversations(List<EIMConversation> cons){
        if (cons == null || cons.isEmpty()) return;

        // Removing the pending release restarts the delay: batches at 0, 300 and 500 ms give one
        // release near 1100 ms.
        if (releaseHandler.hasMessages(RELEASE_MESSAGE_WHAT)) {
            releaseHandler.removeMessages(RELEASE_MESSAGE_WHAT);
        }

        synchronized (conversationCache) {
            for (EIMConversation c : cons) {
                conversationCache.put(c.getId(), c);
            }
            LimooLogUtil.LogI("ConverListenerCache.put: " + conversationCache.size());
        }
        releaseHandler.sendEmptyMessageDelayed(RELEASE_MESSAGE_WHAT, RELEASE_DELAY_MS);
    }

    public class ReleaseHandler extends Handler {
        ReleaseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Context context = contextRef.get();
            // If the context is gone, the cache is left undrained.
            if (context == null) return;

            if (msg.what != RELEASE_MESSAGE_WHAT) return;

            List<EIMConversation> cacheList = drainCache();

            // Without a listener, the drained conversations are dropped.
            if (cacheList != null && cacheList.size() > 0 && listener != null) {
                LimooLogUtil.LogI("ConverListenerCache.onRelease: " + cacheList.size());
                listener.onConversationsReleased(cacheList);
            }
        }
    }
}
