package me.ele.im.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.im.base.EIMConversationAdapter;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.core.engine.BaseIMRoleEngine;

/**
 * Conversation listener of one role engine. It passes unread-count changes on to the listeners
 * registered through IManager.AddOnUnreadCountChanged.
 */
public class ConversationEventDispatcher extends EIMConversationAdapter {

    private final BaseIMRoleEngine engine;
    private final List<ConversationChangeListener> listeners = new CopyOnWriteArrayList<>();

    public ConversationEventDispatcher(BaseIMRoleEngine engine) {
        this.engine = engine;
    }

    public void addListener(ConversationChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConversationChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * No user id: the engine binds this listener to its own IM user when it registers it.
     */
    @Override
    public String getEimUserId() {
        return null;
    }

    @Override
    public void onUnreadCountChanged(List<EIMConversation> conversationList) {
        super.onUnreadCountChanged(conversationList);
        for (ConversationChangeListener listener : listeners) {
            listener.change(conversationList);
        }
    }
}
