package me.ele.search.utils;

import android.view.View;

import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

/**
 * The search pages' short names for the rainbow (A/B bucket) value and for the click and exposure
 * tracking that carries it; the work is done by TrackUtils2.
 */
public final class RainbowHelper {

    private RainbowHelper() {
    }

    /** The cached bucket ids, URL-encoded. */
    public static String getRainbow() {
        return TrackUtils2.getRainbowBuckets();
    }

    public static String get() {
        return getRainbow();
    }

    public static String a() {
        return getRainbow();
    }

    public static String getRainbowTag() {
        return getRainbow();
    }

    public static void trackClick(View view, String event, Map<String, String> params, UTTrackerUtil.SpmProvider spmProvider) {
        TrackUtils2.trackClickWithDefaults(view, event, params, spmProvider);
    }

    public static void a(View view, String event, Map<String, String> params, UTTrackerUtil.SpmProvider spmProvider) {
        trackClick(view, event, params, spmProvider);
    }

    public static void trackExposure(View view, String event, Map<String, String> params, UTTrackerUtil.SpmProvider spmProvider) {
        TrackUtils2.setExpoTagWithDefaults(view, event, params, spmProvider);
    }

    public static void b(View view, String event, Map<String, String> params, UTTrackerUtil.SpmProvider spmProvider) {
        trackExposure(view, event, params, spmProvider);
    }

    public static void setExpoTag(View view, String event, Map<String, String> params, UTTrackerUtil.SpmProvider spmProvider) {
        trackExposure(view, event, params, spmProvider);
    }

    /** An event named "Exposure…" is tracked as an exposure, any other as a click. */
    public static void trackEvent(View view, String event, Map<String, String> params, UTTrackerUtil.SpmProvider spmProvider) {
        if (event != null && event.startsWith("Exposure")) {
            trackExposure(view, event, params, spmProvider);
        } else {
            trackClick(view, event, params, spmProvider);
        }
    }

    public static void track(View view, String event, Map<String, String> params, UTTrackerUtil.SpmProvider spmProvider) {
        trackEvent(view, event, params, spmProvider);
    }
}
