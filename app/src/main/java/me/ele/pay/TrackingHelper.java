/*
 * Sends UT analytics hits through a tracker looked up by APP_KEY, adding the spm value to each set
 * of properties. sendEvent only reaches sendEventWithParams, which does nothing. Control events
 * and exposure tags each build a fresh property map.
 */
package me.ele.pay;

import android.view.View;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;

public class TrackingHelper {

    private static final String APP_KEY = "YOUR_UT_APP_KEY";
    private static final String SPM_KEY = "spm";

    public static void sendEvent(String key) {
        sendEventWithParams(key, new HashMap());
    }

    public static void sendEventWithParams(String key, Map args) {
        // No-op.
    }

    public static void sendControlEvent(String arg1, String arg2, Map<String, String> args, String spm) {
        UTTracker tracker = UTAnalytics.getInstance().getTrackerByAppkey(APP_KEY);
        Map<String, String> properties = new HashMap<>();
        properties.put(SPM_KEY, spm);
        // Entries from args are added after spm, so an "spm" key in args replaces the spm
        // parameter. args must not be null, because HashMap.putAll throws on null.
        properties.putAll(args);
        tracker.send(new UTHitBuilders.UTControlHitBuilder(arg1, arg2).setProperties(properties).build());
    }

    public static void trackExposure(View v, String key, Map<String, String> args, String spm) {
        Map<String, String> properties;
        // A null or empty args is allowed. Otherwise it is copied, so the caller's map is never
        // changed.
        if (args == null || args.isEmpty()) {
            properties = new HashMap<>();
        } else {
            properties = new HashMap<>(args);
        }
        // Put after the copy, so here the spm parameter replaces any "spm" entry from args.
        properties.put(SPM_KEY, spm);
        UTAnalytics.getInstance().getTrackerByAppkey(APP_KEY).setExposureTag(v, key, spm, properties);
    }


}
