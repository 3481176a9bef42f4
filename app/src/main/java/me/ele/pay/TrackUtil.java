/*
 * Sends analytics hits through the UT tracker looked up by one app key. Control hits and exposure
 * tags carry the spm value under the "spm" key next to the caller's properties. Page tracking
 * reports nothing.
 */
package me.ele.pay;

import android.view.View;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 页面埋点类
 */

public class TrackUtil {
    private static final String appKey = "YOUR_APP_KEY";
    private static final String spmKey = "spm";

    /**
     * Forwards to trackPage with an empty map, so no event is sent.
     */
    public static void trackEvent(String pageName) {
        trackPage(pageName, new HashMap());
    }

    public static void trackControl(String pageName, String controlName, Map<String, String> properties, String spm) {
        UTTracker tracker = UTAnalytics.getInstance().getTrackerByAppkey(appKey);
        Map<String, String> props = new HashMap<>();
        props.put(spmKey, spm);
        // Caller properties are copied after spm, so a caller "spm" entry wins here. Properties
        // must not be null, because putAll on null throws NullPointerException.
        props.putAll(properties);
        tracker.send(new UTHitBuilders.UTControlHitBuilder(pageName, controlName).setProperties(props).build());
    }

    public static void trackExposure(View view, String param, Map<String, String> properties, String spm) {
        Map<String, String> props;
        if (properties != null && !properties.isEmpty()) {
            props = new HashMap<>(properties);
        } else {
            props = new HashMap<>();
        }
        // Here spm is written last, so it overrides any caller "spm" entry. Null or empty
        // properties leave only spm.
        props.put(spmKey, spm);
        UTAnalytics.getInstance().getTrackerByAppkey(appKey).setExposureTag(view, param, spm, props);
    }

    public static void trackPage(String pageName, Map properties) {
        // 空实现，不上报页面事件
    }


}
