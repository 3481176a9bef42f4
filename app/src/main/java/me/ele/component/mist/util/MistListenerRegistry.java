/*
 * Keeps a static list of MistEventListeners and broadcasts each exposure info to all of them in
 * registration order.
 */
package me.ele.component.mist.util;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.mist.ExposureParser;

public class MistListenerRegistry {

    private static final List<MistEventListener> listeners = new ArrayList<>();

    public static void register(MistEventListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice, and unregister removes
        // only one copy.
        listeners.add(listener);
    }

    public static void unregister(MistEventListener listener) {
        listeners.remove(listener);
    }

    public static void notifyListeners(ExposureParser.ExposureInfo info) {
        for (MistEventListener listener : listeners) {
            listener.onEvent(info);
        }
    }
}
