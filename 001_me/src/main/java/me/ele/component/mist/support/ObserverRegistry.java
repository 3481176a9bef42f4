/*
 * Holds a static list of MistListener objects and passes each user-track info to every registered
 * listener in registration order.
 */
package me.ele.component.mist.support;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.mist.MistActionEntry;

public class ObserverRegistry {

    private static final List<MistListener> listeners = new ArrayList<MistListener>();

    public static void register(MistListener observer) {
        // Duplicates are allowed, so a listener added twice is notified twice, and unregister
        // removes only one occurrence.
        listeners.add(observer);
    }

    public static void unregister(MistListener observer) {
        listeners.remove(observer);
    }

    public static void notifyListeners(MistActionEntry.UserTrackInfo info) {
        for (MistListener listener : listeners) {
            listener.onUserTrack(info);
        }
    }

}
