package me.ele.epay.observer;

import androidx.annotation.NonNull;

/**
 * Provides values of T to its subscribers as they come ({@link BaseSubject} keeps the list).
 */
public interface Provider2<T> {

    boolean addSubscriber(@NonNull Subscriber2<T> subscriber);

    boolean removeSubscriber(@NonNull Subscriber2<T> subscriber);

    void clearSubscribers();

    interface Subscriber2<T> {
        void provide(@NonNull T t);
    }
}
