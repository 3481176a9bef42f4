package com.lorradex.event2;

import java.util.Map;

/**
 * Told when an event's action fires, with the context of the event (null when there is none).
 */
public interface ActionCallback {

    void onAction(Map<String, Object> context);
}
