package com.youku.phone.xcdnengine.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * One record of a monitor point: text values are its dimensions, numbers its measures. register
 * marks the record's keys as set up.
 */
public abstract class Statistic {

    protected final Map<String, String> dimensions = new HashMap<>();
    protected final Map<String, Double> measures = new HashMap<>();
    private boolean registered;

    public abstract String getMonitorPoint();

    protected void add(String key, String value) {
        if (key != null) {
            dimensions.put(key, value);
        }
    }

    protected void add(String key, double value) {
        if (key != null) {
            measures.put(key, value);
        }
    }

    protected void register() {
        registered = true;
    }
}
