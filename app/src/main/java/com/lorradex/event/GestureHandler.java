package com.lorradex.event;

import com.lorradex.event2.ActionCallback;

import java.util.Map;

/**
 * Handles the events of one kind, such as taps or shakes, for the event engine.
 */
public interface GestureHandler {

    boolean canHandle(String event);

    // Returns whether the event was handled; the callback is told when the action fires.
    boolean handle(String scenario, String event, int targetId, Map<String, Object> params,
            Map<String, Object> context, ActionCallback callback);
}
