// Stand-in for the live-room framework's event center (com.taobao.alilive.aliliveframework.event): that part of the framework is not had here.
package com.taobao.alilive.aliliveframework.event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each posted event, with its data, to the observers that list its name, in the order they
 * registered, on the main thread (at once when posted there).
 */
public class TBLiveEventCenter {
    private static final TBLiveEventCenter INSTANCE = new TBLiveEventCenter();
    private final List<IEventObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static TBLiveEventCenter getInstance() {
        return INSTANCE;
    }

    public void registerObserver(IEventObserver observer) {
        if (observer != null && !observers.contains(observer)) observers.add(observer);
    }

    public void unregisterObserver(IEventObserver observer) {
        observers.remove(observer);
    }

    public void postEvent(String event) {
        postEvent(event, null);
    }

    public void postEvent(final String event, final Object data) {
        if (event == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, data);
        } else {
            main.post(() -> deliver(event, data));
        }
    }

    /** The same as postEvent. */
    public void notifyObserver(String event, Object data) {
        postEvent(event, data);
    }

    private void deliver(String event, Object data) {
        for (IEventObserver observer : observers) {
            String[] names = observer.observeEvents();
            if (names == null) continue;
            for (String name : names) {
                if (event.equals(name)) {
                    observer.onEvent(event, data);
                    break;
                }
            }
        }
    }
}
