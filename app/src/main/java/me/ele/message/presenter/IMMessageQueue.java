/*
 * Buffers conversation updates and hands them to a listener in batches on a dedicated background
 * thread. addConversations stores each conversation by id, so a newer update for the same id
 * replaces the older one. Each call restarts a 600 ms delay, so a flush happens only once updates
 * pause that long. The flush turns the buffered conversations into IMMessage objects, empties the
 * map and calls the listener on the handler thread, not the main thread. clear drops both the
 * pending flush and the buffered conversations.
 */
package me.ele.message.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.im.base.conversation.EIMConversation;
import me.ele.message.adapter.IMMessage;

/**
 * 消息列表数据的接收和分发的Cache
 */

public class IMMessageQueue {

    public static final int FLUSH_DELAY_MS = 600;//缓冲600毫秒再做分发
    /**
     * What-code that marks the flush message. handleMessage ignores every other code.
     */
    public static final int MSG_FLUSH = 199999;

    private MessageListener listener;

    private final HandlerThread handlerThread;
    private final Handler handler;
    /**
     * Keyed by conversation id. It is locked on itself because addConversations and clear run on
     * the caller's thread while drainMessages runs on the handler thread.
     */
    private final HashMap<String, EIMConversation> conversations = new HashMap<>();

    /**
     * Held weakly so the queue does not keep the context alive. Once the context is collected,
     * flushes are skipped and buffered conversations stay in the map.
     */
    private final WeakReference<Context> contextRef;

    public IMMessageQueue(@NonNull final Context context) {
        contextRef = new WeakReference<>(context);
        handlerThread = new HandlerThread("IMMessageQueue");
        handlerThread.start();
        handler = new MessageHandler2(handlerThread.getLooper());
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public void addConversations(List<EIMConversation> eimConversations) {
        if (eimConversations == null || eimConversations.isEmpty()) {
            return;
        }
        // Removing the pending flush before scheduling a new one keeps at most one flush queued
        // and moves it to 600 ms after the latest batch.
        if (handler.hasMessages(MSG_FLUSH)) {
            handler.removeMessages(MSG_FLUSH);
        }
        synchronized (conversations) {
            for (EIMConversation eimConversation : eimConversations) {
                if (eimConversation != null) {
                    conversations.put(eimConversation.getId(), eimConversation);
                }
            }
        }
        // Schedules only when something is buffered. A list of only null entries, added to an
        // empty map, schedules nothing.
        if (!conversations.isEmpty()) {
            handler.sendEmptyMessageDelayed(MSG_FLUSH, FLUSH_DELAY_MS);
        }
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
     * 获取缓存中的消息列表，然后清空缓存列表
     */
    private List<IMMessage> drainMessages() {
        List<IMMessage> messages = new ArrayList<>();
        if (conversations.size() > 0) {
            synchronized (conversations) {
                for (EIMConversation conversation : conversations.values()) {
                    if (conversation != null) {
                        IMMessage imMessage = new IMMessage(conversation);
                        messages.add(imMessage);
                    }
                }
                // Clearing under the same lock as the copy means a conversation added meanwhile
                // waits, then lands in the next batch instead of being dropped.
                conversations.clear();
            }
        }
        return messages;
    }

    public class MessageHandler2 extends Handler {

        MessageHandler2(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            if (contextRef.get() == null) {
                return;
            }
            if (message.what != MSG_FLUSH) {
                return;
            }
            List<IMMessage> newMessages = drainMessages();
            if (newMessages.size() > 0) {
                // Without a listener, the drained batch is discarded.
                if (listener != null) {
                    listener.onMessagesReady(newMessages);
                }
            }
        }
    }

    public interface MessageListener {
        void onMessagesReady(List<IMMessage> messages);
    }
}
