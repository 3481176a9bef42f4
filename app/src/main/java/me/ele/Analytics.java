package me.ele;

import java.util.Map;

/** Event tracking under the names some views use; see {@link me.ele.base.utils.TrackUtils}. */
public class Analytics extends me.ele.base.utils.TrackUtils {

    protected Analytics() {
    }

    public static void logEvent(Object target, int eventId) {
        onEvent(target, eventId);
    }

    public static void onEventWithParam(Object target, int eventId, String key, Object value) {
        onEvent(target, eventId, key, value);
    }

    /** Sends the event with the list (for example the titles shown) under the given key. */
    public static void trackEventWithList(Object target, int eventId, String key, Object list) {
        onEvent(target, eventId, key, list);
    }

    public static void trackEventWithProperties(Object target, int eventId, Map<String, ?> properties) {
        onEvent(target, eventId, properties);
    }
}
