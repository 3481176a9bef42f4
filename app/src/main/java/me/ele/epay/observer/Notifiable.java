package me.ele.epay.observer;

import androidx.annotation.NonNull;

/**
 * Tells its listeners of each new value ({@link BaseNotifier} keeps the list).
 */
public interface Notifiable<T> {

    boolean addListener(@NonNull Listener<T> listener);

    boolean removeListener(@NonNull Listener<T> listener);

    void clearListeners();

    interface Listener<T> {
        void onNotify(@NonNull T t);
    }
}
