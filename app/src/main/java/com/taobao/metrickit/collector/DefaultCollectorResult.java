package com.taobao.metrickit.collector;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Base of a collection result: the event type that triggered the collection and the event's data.
 */
public class DefaultCollectorResult {

    private final int eventType;

    @NonNull
    protected final Map<String, ?> eventData;

    public DefaultCollectorResult(int eventType, @NonNull Map<String, ?> eventData) {
        this.eventType = eventType;
        this.eventData = eventData;
    }

    public int getEventType() {
        return eventType;
    }
}
