/*
 * Same as the dispatcher but for Listener, calling onValue on each registered listener in
 * insertion order while holding this instance's lock.
 */
package me.ele.epay.mtop.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractNotifier<T> implements ValueNotifier<T> {

    protected List<Listener<T>> listeners = new ArrayList<>();

    @Override
    public synchronized boolean addListener(@NonNull Listener<T> cb) {
        // ArrayList keeps duplicates, so a listener added twice gets onValue twice and remove
        // drops only one copy.
        return listeners.add(cb);
    }

    @Override
    public synchronized boolean removeListener(@NonNull Listener<T> cb) {
        return listeners.remove(cb);
    }

    @Override
    public synchronized void clear() {
        listeners.clear();
    }

    protected synchronized void dispatch(@NonNull T result) {
        for (Listener<T> cb : listeners) {
            cb.onValue(result);
        }
    }
}
