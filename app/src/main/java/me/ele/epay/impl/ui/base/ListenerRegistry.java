/*
 * Keeps an ordered list of post-action listeners and forwards each of four outcome callbacks only
 * to listeners whose key equals the given key. Adding, removing, clearing and every dispatch
 * synchronize on the registry instance, so another thread using these methods cannot change the
 * list during a dispatch loop; subclasses choose when and with which key to dispatch.
 */
package me.ele.epay.impl.ui.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.epay.mtop.model.Validatable;

public abstract class ListenerRegistry<T extends Validatable> implements ListenerRegistration<T> {
    /**
     * Insertion order is dispatch order and duplicates are kept, so a listener added twice
     * receives each matching callback twice.
     */
    protected List<PostActionListener<T>> listeners = new ArrayList<>();

    @Override
    public synchronized boolean addListener(@NonNull PostActionListener<T> listener) {
        return this.listeners.add(listener);
    }

    @Override
    public synchronized boolean removeListener(@NonNull PostActionListener<T> listener) {
        // Removes only the first equal entry, returning false if none.
        return this.listeners.remove(listener);
    }

    @Override
    public synchronized void clear() {
        this.listeners.clear();
    }

    protected synchronized void dispatchPrimary(@NonNull String key, @NonNull String errorCode,
                                                @Nullable T data, @Nullable Bundle bundle) {
        for (PostActionListener<T> listener : this.listeners) {
            // Calling equals on the dispatch key means a listener whose getKey returns null is
            // simply skipped.
            if (key.equals(listener.getKey())) {
                listener.onPrimary(errorCode, data, bundle);
            }
        }
    }

    protected synchronized void dispatchSecondary(@NonNull String key, @NonNull String errorCode,
                                                  @Nullable T data, @Nullable Bundle bundle) {
        for (PostActionListener<T> listener : this.listeners) {
            if (key.equals(listener.getKey())) {
                listener.onSecondary(errorCode, data, bundle);
            }
        }
    }

    protected synchronized void dispatchTertiary(@NonNull String key, @NonNull String errorCode,
                                                 @Nullable T data, @Nullable Bundle bundle) {
        for (PostActionListener<T> listener : this.listeners) {
            if (key.equals(listener.getKey())) {
                listener.onTertiary(errorCode, data, bundle);
            }
        }
    }

    /**
     * Same matching rule as the other dispatch methods.
     */
    protected synchronized void dispatchQuaternary(@NonNull String key, @NonNull String errorCode,
                                                   @Nullable T data, @Nullable Bundle bundle) {
        for (PostActionListener<T> listener : this.listeners) {
            if (key.equals(listener.getKey())) {
                listener.onQuaternary(errorCode, data, bundle);
            }
        }
    }
}
