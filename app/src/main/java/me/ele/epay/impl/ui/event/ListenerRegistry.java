/*
 * Keeps a list of listeners and forwards show, hide, cancel and dismiss events, in registration
 * order, to those whose key equals the event key. Every method synchronizes on the registry, so
 * registration and dispatch from different threads do not interleave.
 */
package me.ele.epay.impl.ui.event;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.epay.observer.DataAvailability;

public abstract class ListenerRegistry<T extends DataAvailability> implements Registry2<T> {

    protected List<Registry2.Listener<T>> listeners = new ArrayList<>();

    /**
     * Duplicates are accepted, so a listener added twice is notified twice; each removeListener
     * call drops only one occurrence.
     */
    @Override
    public synchronized boolean addListener(@NonNull Listener<T> listener) {
        return listeners.add(listener);
    }

    @Override
    public synchronized boolean removeListener(@NonNull Listener<T> listener) {
        return listeners.remove(listener);
    }

    @Override
    public synchronized void clear() {
        listeners.clear();
    }

    protected synchronized void notifyShow(@NonNull String key, @NonNull String code, @Nullable T data, @Nullable Bundle extra) {
        // A callback that adds or removes listeners on this registry during dispatch changes the
        // list mid-loop, and the for-each then throws ConcurrentModificationException. A listener
        // whose getKey returns null never matches.
        for (Listener<T> listener : listeners) {
            if (key.equals(listener.getKey())) {
                listener.onShow(code, data, extra);
            }
        }
    }

    protected synchronized void notifyHide(@NonNull String key, @NonNull String code, @Nullable T data, @Nullable Bundle extra) {
        for (Listener<T> listener : listeners) {
            if (key.equals(listener.getKey())) {
                listener.onHide(code, data, extra);
            }
        }
    }

    protected synchronized void notifyCancel(@NonNull String key, @NonNull String code, @Nullable T data, @Nullable Bundle extra) {
        for (Listener<T> listener : listeners) {
            if (key.equals(listener.getKey())) {
                listener.onCancel(code, data, extra);
            }
        }
    }

    protected synchronized void notifyDismiss(@NonNull String key, @NonNull String code, @Nullable T data, @Nullable Bundle extra) {
        for (Listener<T> listener : listeners) {
            if (key.equals(listener.getKey())) {
                listener.onDismiss(code, data, extra);
            }
        }
    }
}
