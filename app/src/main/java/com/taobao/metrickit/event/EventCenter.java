package com.taobao.metrickit.event;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The event sources by event type: an observer added for a type listens to the source of that type;
 * a type without a source has nothing to observe.
 */
public class EventCenter {
    private final Map<Integer, EventSourceProxy> proxies = new HashMap<>();

    public EventCenter(@NonNull List<EventSourceProxy> eventSourceProxies) {
        for (EventSourceProxy proxy : eventSourceProxies) {
            proxies.put(proxy.getEventType(), proxy);
        }
    }

    public void addObserver(int[] eventTypes, @NonNull IEventListener listener) {
        if (eventTypes == null) {
            return;
        }
        for (int eventType : eventTypes) {
            EventSourceProxy proxy = proxies.get(eventType);
            if (proxy != null) {
                proxy.addListener(listener);
            }
        }
    }

    public void removeObserver(int[] eventTypes, @NonNull IEventListener listener) {
        if (eventTypes == null) {
            return;
        }
        for (int eventType : eventTypes) {
            EventSourceProxy proxy = proxies.get(eventType);
            if (proxy != null) {
                proxy.removeListener(listener);
            }
        }
    }

    /** The event type as log text. */
    public static String event2Str(int eventType) {
        return String.valueOf(eventType);
    }
}
