/*
 * Builds a "trace" event from a metric name and a map of numeric fields, stored under
 * "metric_name" and "fields". Module and level are optional, and reporting goes through
 * EventBuilder with type "trace". The fields setter writes a "fields" key even for null input, so
 * every trace built through create carries that key.
 */
package me.ele.wp.apfanswers.event.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class TraceBuilder extends EventBuilder {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1083736295);
    }

    private TraceBuilder() {
    }

    private TraceBuilder withMetricName(String metricName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68555")) {
            return (TraceBuilder) change.ipc$dispatch("68555", new Object[]{this, metricName});
        } else {
            this.params.put("metric_name", metricName);
            return this;
        }
    }

    /**
     * Non-null fields are copied shallowly, so later additions to the caller's map do not reach
     * the event. A null map is stored as an explicit null value, so the key is still present.
     */
    private TraceBuilder withFields(HashMap<String, Number> fields) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68520")) {
            return (TraceBuilder) change.ipc$dispatch("68520", new Object[]{this, fields});
        } else {
            if (fields != null) {
                this.params.put("fields", new HashMap(fields));
            } else {
                this.params.put("fields", null);
            }

            return this;
        }
    }

    public TraceBuilder withModule(String module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68560")) {
            return (TraceBuilder) change.ipc$dispatch("68560", new Object[]{this, module});
        } else {
            this.params.put("module", module);
            return this;
        }
    }

    public TraceBuilder setLevel(Level2 level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68549")) {
            return (TraceBuilder) change.ipc$dispatch("68549", new Object[]{this, level});
        } else {
            // A null level is ignored, not stored.
            if (level != null) {
                this.params.put("level", level.value);
            }

            return this;
        }
    }

    public static TraceBuilder create(String metricName, HashMap<String, Number> fields) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68501")) {
            return (TraceBuilder) change.ipc$dispatch("68501", new Object[]{metricName, fields});
        } else {
            // For example, create("render", {fp=12.5}) gives {metric_name=render,
            // fields={fp=12.5}}. A null metric name is stored as a null value.
            return (new TraceBuilder()).withMetricName(metricName).withFields(fields);
        }
    }

    @Override
    protected String getType() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "68532") ? (String) change.ipc$dispatch("68532", new Object[]{this}) : "trace";
    }
}
