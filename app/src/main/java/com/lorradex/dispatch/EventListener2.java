package com.lorradex.dispatch;

import android.util.SparseArray;

/**
 * Takes the events of a deferred EventDispatcher2: flagged 8001 events go to dispatch, unflagged
 * events to deliver, and flush is passed on from the dispatcher.
 */
public interface EventListener2 {
    void dispatch(int id, SparseArray<Object> bundle);

    void deliver(int id, SparseArray<Object> bundle);

    void flush();
}
