package me.ele.epay.mtop.model;

import androidx.annotation.NonNull;

/**
 * Hands each new value to its listeners ({@link AbstractNotifier} keeps the list).
 */
public interface ValueNotifier<T> {

    boolean addListener(@NonNull Listener<T> listener);

    boolean removeListener(@NonNull Listener<T> listener);

    void clear();

    interface Listener<T> {
        void onValue(@NonNull T value);
    }
}
