/*
 * Holds process-wide metric listeners in a copy-on-write set, so changes during iteration are
 * allowed; null is ignored and an equal listener is kept once.
 */
package me.ele.apm.listener;

import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry {

    public interface Listener {
        void onMetric(String name, long time);
    }

    public static final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    public static void addListener(@Nullable Listener listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }

    public static void removeListener(@Nullable Listener listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

}
