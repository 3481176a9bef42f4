/*
 * Broadcasts each tracking event to every listener held in one static list, in the order the
 * listeners were added.
 */
package me.ele.component.mist.util;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.mist.MistActionEntry;

public class ListenerRegistry {

    private static final List<MistListener> listeners = new ArrayList<MistListener>();

    public static void addListener(MistListener mistListener) {
        // Duplicates are kept, so a listener added twice gets each event twice; removal drops one
        // occurrence.
        listeners.add(mistListener);
    }

    public static void removeListener(MistListener mistListener) {
        listeners.remove(mistListener);
    }

    public static void dispatch(MistActionEntry.UserTrack2 event) {
        for (MistListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
