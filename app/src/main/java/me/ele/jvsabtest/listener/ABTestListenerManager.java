/*
 * Static registry of UpdatedListener objects; every method locks the class, so registration and a
 * notification pass never overlap across threads.
 */
package me.ele.jvsabtest.listener;

import java.util.ArrayList;
import java.util.List;

public class ABTestListenerManager {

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

    /**
     * Calls onUpdated in registration order; nulls are never stored, a listener added twice runs
     * twice, and one that throws is printed and skipped.
     */
    public synchronized static void notifyListeners() {
        for (UpdatedListener listener : listeners) {
            try {
                listener.onUpdated();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


}
