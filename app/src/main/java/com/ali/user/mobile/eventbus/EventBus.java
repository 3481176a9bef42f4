package com.ali.user.mobile.eventbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide bus: sendEvent hands an Event with the given name and params to every listener
 * registered under that name, on the sender's thread.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void registerEventListener(String eventName, EventListener listener) {
        if (eventName == null || listener == null) {
            return;
        }
        synchronized (listeners) {
            List<EventListener> list = listeners.get(eventName);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(eventName, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void unregisterEventListener(String eventName, EventListener listener) {
        if (eventName == null || listener == null) {
            return;
        }
        synchronized (listeners) {
            List<EventListener> list = listeners.get(eventName);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    listeners.remove(eventName);
                }
            }
        }
    }

    public void sendEvent(String eventName, Map<String, Object> params) {
        if (eventName == null) {
            return;
        }
        List<EventListener> targets;
        synchronized (listeners) {
            List<EventListener> list = listeners.get(eventName);
            if (list == null) {
                return;
            }
            // A copy, so a listener may unregister itself while the event is delivered.
            targets = new ArrayList<>(list);
        }
        Event event = Event.newEvent(eventName, params);
        for (EventListener listener : targets) {
            listener.onEvent(event);
        }
    }
}
