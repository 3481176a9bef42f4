/*
 * Holds a class-wide list of update listeners and calls each in turn on notifyListeners; every
 * method locks the class, so adds and removes wait for a running notification to finish.
 */
package me.ele.jvsabtest.listener;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {

    private static List<UpdatedListener> listeners = new ArrayList<>();

    public synchronized static void addListener(UpdatedListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public synchronized static void removeListener(UpdatedListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public synchronized static void notifyListeners() {
        for (UpdatedListener listener : listeners) {
            // A listener that throws is only logged, so the remaining listeners still get called.
            try {
                listener.onUpdated();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
