package me.ele.weather.report;

import java.util.HashMap;

/**
 * Where the weather module sends its page views, events, custom records and errors.
 */
public interface TrackProvider {

    void trackPage(String pageName);

    void trackEvent(String eventId, String arg);

    void trackCustom(String nameSpace, HashMap<String, Number> num, HashMap<String, String> keyValues, HashMap<String, Object> objects, String pvId, boolean urlEncode);

    void trackError(String key, String message);
}
