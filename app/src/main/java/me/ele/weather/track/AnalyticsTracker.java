/*
 * Implements Tracker2 with empty methods, so every tracking call returns at once without recording
 * or sending anything.
 */
package me.ele.weather.track;

import java.util.HashMap;

/**
 * No-op tracker: every call is ignored.
 */
public class AnalyticsTracker implements Tracker2 {
    public AnalyticsTracker() {

    }

    @Override
    public void trackEvent(String event) {
    }

    @Override
    public void trackEventValue(String event, String value) {
    }

    /**
     * None of the maps, the URL or the flag is read, so null arguments cause no error here.
     */
    @Override
    public void trackMetrics(String pageName, HashMap<String, Number> numbers, HashMap<String, String> strings, HashMap<String, Object> maps, String pageUrl,
                             boolean showForService) {
    }

    @Override
    public void trackPage(String pageName, String pageUrl) {
    }
}
