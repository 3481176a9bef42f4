package com.lorradex.event2;

import java.util.Map;

/**
 * The event engine of the interactive ads: it sends each event of a scenario to the handler of
 * that event, keeps the triggers registered for a scenario, and holds the scenario's state values.
 */
public interface EventSink {

    boolean isHandled(String scenario, String event);

    boolean dispatch(String scenario, String event, int targetId, Map<String, Object> params,
            Map<String, Object> context, ActionCallback callback);

    void trigger(String scenario, String event, String triggerParams, Map<String, Object> triggerContext,
            ActionCallback callback);

    void publish(String scenario, String event, Map<String, Object> context);

    void updateInt(String scenario, String event, int targetId, int delta);

    void updateBoolean(String scenario, String event, int targetId, boolean value);

    void applyStringIfMatch(String scenario, String event, int targetId, String expect);

    void clearStringIfMatch(String scenario, String event, int targetId, String expect);

    void toggleStringIfMatch(String scenario, String event, int targetId, String expect);

    void resetStringIfMatch(String scenario, String event, int targetId, String expect);
}
