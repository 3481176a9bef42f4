package me.ele.base.utils;

import java.util.Map;

/** Event tracking under the name the booking and address views use; see {@link TrackUtils}. */
public class ViewTrackUtil extends TrackUtils {

    protected ViewTrackUtil() {
    }

    public static void a(Object target, int eventId, Map<String, ?> params) {
        track(target, eventId, params);
    }
}
