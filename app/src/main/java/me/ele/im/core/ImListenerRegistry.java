/*
 * Holds the registered listeners and dispatches each event by the listener's runtime type.
 * notifyConversations hands one list to ConversationListener and ConversationListListener
 * implementers, and notifyRefresh calls LoginCallback2 and ConnectionReadyListener. Both post to a
 * handler, so the notify call returns before any listener runs. Listeners are then called in
 * registration order.
 */
package me.ele.im.core;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.im.ConnectionReadyListener;
import me.ele.im.ConversationListListener;
import me.ele.im.ConversationListener;
import me.ele.im.LoginCallback2;
import me.ele.im.uikit.Conversation;

/**
 * The chat engine's observers. Each is told, on the main thread, the events its sub-interface of
 * ImListener takes: conversation lists, and a login check that succeeded (notifyRefresh).
 */
public class ImListenerRegistry {

    /**
     * Copy-on-write lets a listener add or remove listeners during a dispatch loop without a
     * ConcurrentModificationException. The running loop keeps iterating the snapshot it started
     * with.
     */
    private final List<ImListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addListener(ImListener listener) {
        // Null is ignored, and so is a listener already present, so a listener added twice is
        // still told each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ImListener listener) {
        listeners.remove(listener);
    }

    public void clear() {
        listeners.clear();
    }

    public void notifyConversations(final List<Conversation> conversations) {
        // The same list instance goes to every listener, so one listener's changes to it are seen
        // by the later ones.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A listener implementing both interfaces gets both calls for the same list.
                for (ImListener listener : listeners) {
                    if (listener instanceof ConversationListener) {
                        ((ConversationListener) listener).onConversations(conversations);
                    }
                    if (listener instanceof ConversationListListener) {
                        ((ConversationListListener) listener).onConversationsLoaded(conversations);
                    }
                }
            }
        });
    }

    public void notifyRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ImListener listener : listeners) {
                    if (listener instanceof LoginCallback2) {
                        ((LoginCallback2) listener).onLoggedIn();
                    }
                    if (listener instanceof ConnectionReadyListener) {
                        ((ConnectionReadyListener) listener).onReady();
                    }
                }
            }
        });
    }
}
