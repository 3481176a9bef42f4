package com.taobao.metrickit.event;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Receives the events of the types it was added for.
 */
public interface IEventListener {
    void onEvent(int eventType, @NonNull Map<String, ?> data);
}
