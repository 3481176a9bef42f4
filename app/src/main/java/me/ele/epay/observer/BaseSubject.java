/*
 * Publish–subscribe counterpart of BaseNotifier. Subscribers are kept in an ArrayList, and publish
 * hands each value to them in subscription order. All four operations lock the instance, so adds
 * and removes from other threads wait until a publish has finished.
 */
package me.ele.epay.observer;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 基于观察者（发布-订阅）设计模式实现的简单可复用Subject 非原子操作线程安全请自己加锁
 */

public abstract class BaseSubject<T> implements Provider2<T> {
    private static transient IpChange $ipChange;

    /**
     * Duplicates are kept, so a subscriber added twice receives each value twice. The list is
     * protected, so subclasses can change it without taking the lock.
     */
    protected List<Provider2.Subscriber2<T>> listeners = new ArrayList<>();

    @Override
    public synchronized boolean addSubscriber(@NonNull Provider2.Subscriber2<T> subscriber) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34121")) {
            return ((Boolean) change.ipc$dispatch("34121", new Object[]{this, subscriber})).booleanValue();
        }

        return listeners.add(subscriber);
    }

    @Override
    public synchronized boolean removeSubscriber(@NonNull Provider2.Subscriber2<T> subscriber) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34136")) {
            return ((Boolean) change.ipc$dispatch("34136", new Object[]{this, subscriber})).booleanValue();
        }

        return listeners.remove(subscriber);
    }

    @Override
    public synchronized void clearSubscribers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34127")) {
            change.ipc$dispatch("34127", new Object[]{this});
        } else {
            listeners.clear();
        }

    }

    protected synchronized void publish(@NonNull T t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34132")) {
            change.ipc$dispatch("34132", new Object[]{this, t});
        } else {
            for (Provider2.Subscriber2<T> listener : listeners) {
                // An exception from one subscriber stops delivery to the rest. Subscribing or
                // unsubscribing from inside provide on the same thread alters the list during
                // iteration, which makes the iterator throw ConcurrentModificationException.
                listener.provide(t);
            }
        }
    }
}
