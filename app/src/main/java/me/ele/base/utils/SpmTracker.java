package me.ele.base.utils;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Click and exposure tracking under the names callers use; see {@link UTTrackerUtil}. A call
 * without an spm source takes the c and d parts from none, so only the page's a and b parts
 * make up its spm.
 */
public class SpmTracker {

    /** Supplies the c and d parts of an spm. */
    public interface SpmProvider extends UTTrackerUtil.SpmSource {
    }

    /** Supplies the c and d parts of an spm. */
    public interface SpmCallback extends UTTrackerUtil.SpmSource {
    }

    private static final UTTrackerUtil.SpmSource NO_SPM = new UTTrackerUtil.SpmSource() {
        @Override
        public String getSpmc() {
            return "";
        }

        @Override
        public String getSpmd() {
            return "";
        }
    };

    protected SpmTracker() {
    }

    private static Map<String, String> orEmpty(Map<String, String> params) {
        return params == null ? new HashMap<String, String>() : params;
    }

    public static String buildSpm(UTTrackerUtil.SpmSource spmSource) {
        return UTTrackerUtil.getSpm(spmSource);
    }

    public static void trackClick(View view, String arg1, Map<String, String> params, UTTrackerUtil.SpmSource spmSource) {
        UTTrackerUtil.trackClick(view, arg1, orEmpty(params), spmSource == null ? NO_SPM : spmSource);
    }

    public static void trackClick(View view, String arg1, UTTrackerUtil.SpmSource spmSource) {
        trackClick(view, arg1, null, spmSource);
    }

    public static void trackClick(View view, String arg1, Map<String, String> params) {
        trackClick(view, arg1, params, null);
    }

    public static void trackClick(String arg1, Map<String, String> params, UTTrackerUtil.SpmSource spmSource) {
        trackClick(null, arg1, params, spmSource);
    }

    public static void trackClick(String arg1, UTTrackerUtil.SpmSource spmSource) {
        trackClick(null, arg1, null, spmSource);
    }

    public static void trackClick(String arg1, Map<String, String> params) {
        trackClick(null, arg1, params, null);
    }

    public static void click(View view, String arg1, Map<String, String> params, UTTrackerUtil.SpmSource spmSource) {
        trackClick(view, arg1, params, spmSource);
    }

    public static void click(String arg1, Map<String, String> params, UTTrackerUtil.SpmSource spmSource) {
        trackClick(arg1, params, spmSource);
    }

    public static void track(View view, String arg1, Map<String, String> params, UTTrackerUtil.SpmSource spmSource) {
        trackClick(view, arg1, params, spmSource);
    }

    public static void track(String arg1, Map<String, String> params, UTTrackerUtil.SpmSource spmSource) {
        trackClick(arg1, params, spmSource);
    }

    public static void track(String arg1, UTTrackerUtil.SpmSource spmSource) {
        trackClick(arg1, spmSource);
    }

    public static void trackWithParams(String arg1, Map<String, String> params) {
        trackClick(arg1, params);
    }

    public static void trackClickWithParams(String arg1, Map<String, String> params, UTTrackerUtil.SpmSource spmSource) {
        trackClick(arg1, params, spmSource);
    }

    public static void trackViewClick(View view, String arg1, Map<String, String> params, UTTrackerUtil.SpmSource spmSource) {
        trackClick(view, arg1, params, spmSource);
    }

    public static void trackExposure(View view, String arg1, Map<String, String> params, UTTrackerUtil.SpmSource spmSource) {
        UTTrackerUtil.trackExpo(view, arg1, orEmpty(params), spmSource == null ? NO_SPM : spmSource);
    }

    public static void trackExposure(View view, String arg1, UTTrackerUtil.SpmSource spmSource) {
        trackExposure(view, arg1, null, spmSource);
    }

    public static void trackExposure(String arg1, Map<String, String> params, UTTrackerUtil.SpmSource spmSource) {
        trackExposure(null, arg1, params, spmSource);
    }

    public static void trackExposure(String arg1, UTTrackerUtil.SpmSource spmSource) {
        trackExposure(null, arg1, null, spmSource);
    }

    public static void trackExposure(String arg1, Map<String, String> params) {
        trackExposure(null, arg1, params, null);
    }

    public static void trackExposureWithParams(String arg1, Map<String, String> params) {
        trackExposure(arg1, params);
    }

    public static void trackExpose(String arg1, Map<String, String> params, UTTrackerUtil.SpmSource spmSource) {
        trackExposure(arg1, params, spmSource);
    }

    public static void exposure(String arg1, Map<String, String> params) {
        trackExposure(arg1, params);
    }

    public static void expose(View view, String arg1, Map<String, String> params, UTTrackerUtil.SpmSource spmSource) {
        trackExposure(view, arg1, params, spmSource);
    }

    public static void trackViewExposure(View view, String arg1, Map<String, String> params, UTTrackerUtil.SpmSource spmSource) {
        trackExposure(view, arg1, params, spmSource);
    }

    public static void trackEvent(String eventName, Map<String, String> args) {
        UTTrackerUtil.trackEvent(eventName, orEmpty(args));
    }

    /** A custom event; the spm source names where it came from and is sent as its spm. */
    public static void trackEvent(String eventName, Map<String, String> args, UTTrackerUtil.SpmSource spmSource) {
        Map<String, String> params = new HashMap<>(orEmpty(args));
        params.put(UTTrackerUtil.SPM, buildSpm(spmSource));
        UTTrackerUtil.trackEvent(eventName, params);
    }

    /** Adds the properties to those of the current page. */
    public static void updatePageParams(Map<String, String> properties) {
        UTTrackerUtil.updatePageProperties(properties);
    }

    public static void updatePageProperties(Map<String, String> properties) {
        UTTrackerUtil.updatePageProperties(properties);
    }

    public static void setPageParams(Map<String, String> properties) {
        UTTrackerUtil.updatePageProperties(properties);
    }

    /** The page behind the view appears. */
    public static void trackPageStart(View view) {
        UTTrackerUtil.pageAppear(ContextUtils.from(view));
    }

    /** The page behind the view disappears. */
    public static void trackPageEnd(View view) {
        UTTrackerUtil.pageDisappear(ContextUtils.from(view));
    }
}
