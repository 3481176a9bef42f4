/*
 * Declares the tracking calls that implementations such as AnalyticsTracker provide: named events,
 * events with a value, page views and page metrics.
 */
package me.ele.weather.track;

import java.util.HashMap;

public interface Tracker2 {
    void trackEvent(String event);

    void trackEventValue(String event, String value);

    void trackMetrics(String pageName, HashMap<String, Number> numbers, HashMap<String, String> strings, HashMap<String, Object> maps, String pageUrl,
                      boolean showForService);

    void trackPage(String pageName, String pageUrl);
}
