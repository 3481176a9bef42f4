package me.ele.epay.mtop.model;

import androidx.annotation.NonNull;

/**
 * Provides each result to its callbacks ({@link AbstractDispatcher} keeps the list).
 */
public interface ProviderCallbacks<T> {

    boolean addListener(@NonNull Callback2<T> callback);

    boolean removeListener(@NonNull Callback2<T> callback);

    void clear();

    interface Callback2<T> {
        void provide(@NonNull T result);
    }
}
