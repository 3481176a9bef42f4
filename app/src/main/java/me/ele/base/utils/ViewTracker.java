package me.ele.base.utils;

import java.util.Map;

/** Event tracking under the name the order and shop views use; see {@link TrackUtils}. */
public class ViewTracker extends TrackUtils {

    protected ViewTracker() {
    }

    public static void trackClickWithParam(Object target, int eventId, String key, Object value) {
        trackClick(target, eventId, key, value);
    }

    public static void trackClickWithParams(Object target, int eventId, Map<String, ?> params) {
        trackClick(target, eventId, params);
    }
}
