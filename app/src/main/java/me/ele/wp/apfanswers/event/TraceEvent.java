/*
 * Builds a "trace" event from a metric name and a map of numeric fields, both set only through
 * of(); module and level may be added before EventBuilder sends it.
 */
package me.ele.wp.apfanswers.event;

import java.util.HashMap;

public class TraceEvent extends EventBuilder {

    private TraceEvent() {
    }

    private TraceEvent setMetricName(String metricName) {
        params.put("metric_name", metricName);
        return this;
    }

    private TraceEvent setFields(HashMap<String, Number> fields) {
        // The map is copied so the caller can reuse it; a null map still stores the key with a
        // null value, so "fields" is always present.
        if (null != fields) {
            params.put("fields", new HashMap<String, Number>(fields));
        } else {
            params.put("fields", null);
        }
        return this;
    }

    public TraceEvent setModule(String module) {
        params.put("module", module);
        return this;
    }

    public TraceEvent setLevel(LogLevel2 level) {
        if (null != level) {
            params.put("level", level.value);
        }
        return this;
    }

    public static TraceEvent of(String metricName, HashMap<String, Number> fields) {
        return new TraceEvent()
                .setMetricName(metricName)
                .setFields(fields);
    }

    @Override
    protected String getType() {
        return "trace";
    }
}
