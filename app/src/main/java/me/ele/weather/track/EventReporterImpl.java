/*
 * Implements EventReporter with empty methods, so every report, value, event and property call is
 * accepted and has no effect.
 */
package me.ele.weather.track;

import java.util.HashMap;

public class EventReporterImpl implements EventReporter {

    @Override
    public void report(String det) {
    }

    @Override
    public void reportWithValue(String key, String tag) {
    }

    @Override
    public void reportEvent(String detail, HashMap<String, Number> numberHashMap,
            HashMap<String, String> stringHashMap,
            HashMap<String, Object> objectHashMap, String urlPro, boolean lightSample) {
    }

    @Override
    public void putProperty(String key, String value) {
    }
}
