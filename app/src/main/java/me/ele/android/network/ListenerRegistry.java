/*
 * Keeps one process-wide, thread-safe list of RequestHolder listeners. Callers add to it, remove
 * from it or read it directly, and both mutators return that same shared list.
 */
package me.ele.android.network;

import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.network.http.RequestHolder;

public class ListenerRegistry {
    private static final CopyOnWriteArrayList<RequestHolder> LISTENERS = new CopyOnWriteArrayList<>();

    public static CopyOnWriteArrayList<RequestHolder> getListeners() {
        return LISTENERS;
    }

    public static CopyOnWriteArrayList<RequestHolder> addListener(RequestHolder listener) {
        // Null listeners are dropped. Duplicates are not checked, so one holder can be added
        // twice.
        if (listener != null) {
            LISTENERS.add(listener);
        }
        return LISTENERS;
    }

    public static CopyOnWriteArrayList<RequestHolder> removeListener(RequestHolder listener) {
        LISTENERS.remove(listener);
        return LISTENERS;
    }

}
