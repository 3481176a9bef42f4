/*
 * Collects conversation updates and delivers them in batches on the main thread. addConversations
 * cancels the pending flush and stores each conversation by id, so repeated ids keep only the
 * latest object. It then reschedules a flush 600 ms out. CacheHandler then drains the map and
 * passes that snapshot to onConversationsReady. clear drops both the pending flush and the
 * buffered data. The map is locked for every read and write.
 */
package me.ele.message.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.im.base.conversation.EIMConversation;

/**
 * 会话对象数据的接收和分发的Cache。
 * 添加的会话对象数据在这里会做缓存，FLUSH_DELAY_MS毫秒内没有新数据时统一在主线程分发。
 */
public class LatestMessageCache {

    public static final int FLUSH_DELAY_MS = 600;//缓冲600毫秒做分发
    public static final int MSG_FLUSH = 100011;

    private ConversationListener listener;

    private WeakReference<Context> contextRef;
    private CacheHandler handler;
    private HashMap<String, EIMConversation> conversations = new HashMap<String, EIMConversation>();

    public LatestMessageCache(@NonNull final Context context) {
        contextRef = new WeakReference<>(context);
        handler = new CacheHandler(Looper.getMainLooper());
    }

    public void setListener(ConversationListener listener) {
        this.listener = listener;
    }

    public void clear() {
        if (handler != null && handler.hasMessages(MSG_FLUSH)) {
            handler.removeMessages(MSG_FLUSH);
        }
        synchronized (conversations) {
            conversations.clear();
        }
    }

    /**
     * 排干conversations里面缓存的会话对象数据
     */
    private List<EIMConversation> drainConversations() {
        List<EIMConversation> retMessages = new ArrayList<>();
        // Copying the values and clearing the map under one lock means a conversation added during
        // the drain lands in the next batch rather than being lost.
        synchronized (conversations) {
            if (conversations.size() == 0) {
                return retMessages;
            }
            for (EIMConversation conversation : conversations.values()) {
                retMessages.add(conversation);
            }
            conversations.clear();
        }
        return retMessages;
    }

    public void addConversations(List<EIMConversation> eimConversations) {
        if (eimConversations == null || eimConversations.isEmpty()) {
            return;
        }
        // 上次延时还未执行，短时间内新的会话对象加入又要再次开启新的延时
        if (handler.hasMessages(MSG_FLUSH)) {
            handler.removeMessages(MSG_FLUSH);
        }
        synchronized (conversations) {
            for (EIMConversation eimConversation : eimConversations) {
                // Suppose ids a, b, a arrive within one window, in one call or several. The batch
                // then holds two conversations, and for a it holds the one added last.
                conversations.put(eimConversation.getId(), eimConversation);
            }
        }
        handler.sendEmptyMessageDelayed(MSG_FLUSH, FLUSH_DELAY_MS);
    }

    public class CacheHandler extends Handler {
        CacheHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            // If the weakly held Context is gone, the flush does nothing and the buffered
            // conversations remain in the map.
            if (contextRef.get() == null) {
                return;
            }

            if (message.what != MSG_FLUSH) {
                return;
            }

            List<EIMConversation> newMessages = drainConversations();
            if (newMessages != null && newMessages.size() > 0) {
                if (listener != null) {
                    listener.onConversationsReady(newMessages);
                }
            }
        }
    }

    public interface ConversationListener {
        void onConversationsReady(List<EIMConversation> conversations);
    }
}
