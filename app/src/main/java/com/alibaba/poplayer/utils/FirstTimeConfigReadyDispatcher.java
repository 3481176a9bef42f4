/*
 * One shared instance flips a volatile ready flag on the first dispatchReady, calls the listeners
 * queued before it, then drops them; a listener added after that is called at once, on the adding
 * thread.
 */
package com.alibaba.poplayer.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells, once, that the first pop configs have been read; later listeners hear it at once. */
public class FirstTimeConfigReadyDispatcher {
    public interface Listener {
        void onFirstTimeConfigReady();
    }

    private static final FirstTimeConfigReadyDispatcher INSTANCE = new FirstTimeConfigReadyDispatcher();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean ready;

    public static FirstTimeConfigReadyDispatcher instance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return ready;
    }

    public void addListener(Listener listener) {
        if (ready) {
            listener.onFirstTimeConfigReady();
        } else {
            listeners.add(listener);
        }
    }

    public void dispatchReady() {
        // Later calls return here, so queued listeners are called only by the first dispatch.
        if (ready) {
            return;
        }
        ready = true;
        for (Listener l : listeners) {
            l.onFirstTimeConfigReady();
        }
        listeners.clear();
    }
}
