package com.taobao.monitor.impl.trace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A dispatcher with its listener list; foreach calls each listener in the order they were added.
 */
public class AbsDispatcher<T> implements IDispatcher<T> {
    protected final List<T> listeners = new CopyOnWriteArrayList<>();

    /** Calls one listener. */
    protected interface ListenerCaller<T> {
        void callListener(T listener);
    }

    @Override
    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    protected final void foreach(ListenerCaller<T> caller) {
        for (T listener : listeners) {
            caller.callListener(listener);
        }
    }
}
