/*
 * Reusable base for event notifiers. Listeners are kept in a list, and subclasses call
 * notifyListeners to deliver a value to each one in registration order. Every public method and
 * notifyListeners lock on the notifier instance, so none of these calls interleave.
 */
package me.ele.epay.observer;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 基于观察者（监听者模式）实现的简单可复用事件转发器 非原子操作线程安全请自己加锁
 */

public abstract class BaseNotifier<T> implements Notifiable<T> {
    private static transient IpChange $ipChange;

    /**
     * Duplicates are allowed: a listener added twice is notified twice, and removeListener removes
     * only the first occurrence. Subclasses that touch this list directly bypass the lock.
     */
    protected List<Notifiable.Listener<T>> listeners = new ArrayList<>();

    @Override
    public synchronized boolean addListener(@NonNull Notifiable.Listener<T> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34147")) {
            return ((Boolean) change.ipc$dispatch("34147", new Object[]{this, listener})).booleanValue();
        }

        return listeners.add(listener);
    }

    @Override
    public synchronized boolean removeListener(@NonNull Notifiable.Listener<T> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34157")) {
            return ((Boolean) change.ipc$dispatch("34157", new Object[]{this, listener})).booleanValue();
        }

        return listeners.remove(listener);
    }

    @Override
    public synchronized void clearListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34150")) {
            change.ipc$dispatch("34150", new Object[]{this});
        } else {
            listeners.clear();
        }

    }

    protected synchronized void notifyListeners(@NonNull T t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34153")) {
            change.ipc$dispatch("34153", new Object[]{this, t});
        } else {
            // If onNotify adds or removes a listener on the same thread, the reentrant lock lets
            // it through and this loop throws ConcurrentModificationException. An exception from
            // any listener stops delivery to the rest.
            for (Notifiable.Listener<T> listener : listeners) {
                listener.onNotify(t);
            }
        }
    }
}
