package me.ele.weather.track;

import java.util.HashMap;

/**
 * Where the weather views report: log lines, shows, properties and timed events.
 */
public interface EventReporter {

    void report(String det);

    void reportWithValue(String key, String tag);

    void reportEvent(String detail, HashMap<String, Number> numberHashMap,
            HashMap<String, String> stringHashMap,
            HashMap<String, Object> objectHashMap, String urlPro, boolean lightSample);

    void putProperty(String key, String value);
}
