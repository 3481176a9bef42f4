/*
 * Builds a "timing" event. create(id, value) stores an id and a long value, withModule and
 * setLevel add optional entries, and the inherited report methods pass the map to the tracker with
 * type "timing". Both id and value are fixed at creation, because their setters are private.
 */
package me.ele.wp.apfanswers.event.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TimingBuilder extends EventBuilder {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(755965174);
    }

    private TimingBuilder() {
    }

    private TimingBuilder withId(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68526")) {
            return (TimingBuilder) change.ipc$dispatch("68526", new Object[]{this, id});
        } else {
            this.params.put("id", id);
            return this;
        }
    }

    /**
     * The long is autoboxed to a Long in the map, so readers of "value" get a number here but a
     * String from CountBuilder.
     */
    private TimingBuilder withValue(long value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68576")) {
            return (TimingBuilder) change.ipc$dispatch("68576", new Object[]{this, value});
        } else {
            this.params.put("value", value);
            return this;
        }
    }

    public TimingBuilder withModule(String module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68557")) {
            return (TimingBuilder) change.ipc$dispatch("68557", new Object[]{this, module});
        } else {
            this.params.put("module", module);
            return this;
        }
    }

    public TimingBuilder setLevel(Level2 level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68541")) {
            return (TimingBuilder) change.ipc$dispatch("68541", new Object[]{this, level});
        } else {
            // A null level is skipped, leaving any earlier "level" entry as it was.
            if (level != null) {
                this.params.put("level", level.value);
            }

            return this;
        }
    }

    public static TimingBuilder create(String id, long value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68504")) {
            return (TimingBuilder) change.ipc$dispatch("68504", new Object[]{id, value});
        } else {
            // For example, create("load", 120L) leaves params as {id=load, value=120}. Module,
            // level, extra and tags are added only if chained afterwards.
            return (new TimingBuilder()).withId(id).withValue(value);
        }
    }

    @Override
    protected String getType() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "68516") ? (String) change.ipc$dispatch("68516", new Object[]{this}) : "timing";
    }
}
