package me.ele.base.utils;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Event tracking under the name the retail and feedback views use: events by id as
 * {@link TrackUtils} sends them, and clicks, exposures and page properties by spm as
 * {@link UTTrackerUtil} sends them.
 */
public class ExposureTracker extends TrackUtils {

    /** The spm c and d parts of a click or exposure. */
    public interface SpmProvider extends UTTrackerUtil.SpmSource {
    }

    protected ExposureTracker() {
    }

    public static void trackClick(View view, String arg1, Map<String, ?> params, SpmProvider spm) {
        UTTrackerUtil.trackClick(view, arg1, strings(params), spm);
    }

    public static void trackClick(String arg1, Map<String, ?> params, SpmProvider spm) {
        UTTrackerUtil.trackClick(arg1, strings(params), spm);
    }

    public static void trackViewClick(View view, String arg1, Map<String, ?> params, SpmProvider spm) {
        trackClick(view, arg1, params, spm);
    }

    public static void track(View view, String arg1, Map<String, ?> params, SpmProvider spm) {
        trackClick(view, arg1, params, spm);
    }

    /** Tracks the view's exposure each time it is shown. */
    public static void trackExposure(View view, String arg1, Map<String, ?> params, SpmProvider spm) {
        UTTrackerUtil.setExpoTag(view, arg1, strings(params), spm);
    }

    public static void trackExpose(View view, String arg1, Map<String, ?> params, SpmProvider spm) {
        trackExposure(view, arg1, params, spm);
    }

    public static void updatePageProperties(Map<String, ?> properties) {
        UTTrackerUtil.updatePageProperties(strings(properties));
    }

    public static void setPageProperties(Map<String, ?> properties) {
        updatePageProperties(properties);
    }

    public static void trackPageProperties(Map<String, ?> properties) {
        updatePageProperties(properties);
    }

    private static Map<String, String> strings(Map<String, ?> params) {
        Map<String, String> result = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                result.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return result;
    }
}
