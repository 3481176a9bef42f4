/*
 * Keeps a list of subscribers and passes an event, its data and extras to each subscriber whose
 * channel string equals the given channel, in the order they were added. Every method synchronizes
 * on the dispatcher, so changes to the list and dispatch never interleave, and callbacks run while
 * that lock is held. Subclasses raise events through the four protected dispatch methods.
 */
package me.ele.epay.impl.ui.event;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.epay.provider.Availability;

public abstract class AbstractEventDispatcher<T extends Availability> implements EventDispatcher2<T> {

    /**
     * An ArrayList keeps duplicates, so a subscriber added twice gets every event twice, and one
     * removal drops only the first copy.
     */
    protected List<Subscriber2<T>> subscribers = new ArrayList<>();

    @Override
    public synchronized boolean addSubscriber(@NonNull Subscriber2<T> subscriber) {
        // ArrayList.add always returns true.
        return subscribers.add(subscriber);
    }

    @Override
    public synchronized boolean removeSubscriber(@NonNull Subscriber2<T> subscriber) {
        return subscribers.remove(subscriber);
    }

    @Override
    public synchronized void clearSubscribers() {
        subscribers.clear();
    }

    // 向该渠道的监听者分发 onProgress 回调
    protected synchronized void dispatchStarted(
            @NonNull String channel, @NonNull String event, @Nullable T data, @Nullable Bundle extras) {
        for (Subscriber2<T> subscriber : subscribers) {
            // Matching is exact and case-sensitive, so a subscriber whose channel differs gets
            // nothing.
            if (channel.equals(subscriber.getChannel())) {
                // A callback that adds or removes a subscriber on this thread re-enters the lock,
                // and the loop's iterator then throws ConcurrentModificationException.
                subscriber.onProgress(event, data, extras);
            }
        }
    }

    // 向该渠道的监听者分发 onFailed 回调
    protected synchronized void dispatchFinished(
            @NonNull String channel, @NonNull String event, @Nullable T data, @Nullable Bundle extras) {
        for (Subscriber2<T> subscriber : subscribers) {
            if (channel.equals(subscriber.getChannel())) {
                subscriber.onFailed(event, data, extras);
            }
        }
    }

    // 向该渠道的监听者分发 onFinished 回调
    protected synchronized void dispatchFailed(
            @NonNull String channel, @NonNull String event, @Nullable T data, @Nullable Bundle extras) {
        for (Subscriber2<T> subscriber : subscribers) {
            if (channel.equals(subscriber.getChannel())) {
                subscriber.onFinished(event, data, extras);
            }
        }
    }

    // 向该渠道的监听者分发 onStarted 回调
    protected synchronized void dispatchProgress(
            @NonNull String channel, @NonNull String event, @Nullable T data, @Nullable Bundle extras) {
        for (Subscriber2<T> subscriber : subscribers) {
            if (channel.equals(subscriber.getChannel())) {
                subscriber.onStarted(event, data, extras);
            }
        }
    }
}
