/*
 * Decides per event id and payload whether a processor drops an event.
 */
package com.taobao.metrickit.processor;

import androidx.annotation.NonNull;

import java.util.Map;

public interface IEventFilter {
    boolean isFilter(int eventId, @NonNull Map<String, ?> data);
}
