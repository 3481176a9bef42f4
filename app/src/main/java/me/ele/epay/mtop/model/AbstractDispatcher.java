/*
 * Passes each result a subclass hands to dispatch to every Callback2 listener, in the order added;
 * all methods lock this instance, so other threads wait out a dispatch.
 */
package me.ele.epay.mtop.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDispatcher<T> implements ProviderCallbacks<T> {

    protected List<Callback2<T>> listeners = new ArrayList<>();

    @Override
    public synchronized boolean addListener(@NonNull Callback2<T> cb) {
        return listeners.add(cb);
    }

    @Override
    public synchronized boolean removeListener(@NonNull Callback2<T> cb) {
        return listeners.remove(cb);
    }

    @Override
    public synchronized void clear() {
        listeners.clear();
    }

    protected synchronized void dispatch(@NonNull T result) {
        // A callback must not add or remove listeners here, since the lock is reentrant and the
        // list would change mid-loop.
        for (Callback2<T> cb : listeners) {
            cb.provide(result);
        }
    }
}
