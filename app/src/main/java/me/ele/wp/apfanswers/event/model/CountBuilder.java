/*
 * Builds a "count" event. create(id) makes a fresh builder whose params map already holds the id,
 * and the chained withValue, withModule and setLevel calls add entries to the map inherited from
 * EventBuilder. report or reportAs then hands that map to the tracker with type "count". Each
 * method first asks AndroidInstantRuntime whether $ipChange handles its key; if so, it returns
 * that dispatch result instead of running the local body.
 */
package me.ele.wp.apfanswers.event.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CountBuilder extends EventBuilder {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1099505949);
    }

    /**
     * Private, so create is the only way to get an instance, and every instance starts with an
     * "id" entry.
     */
    private CountBuilder() {
    }

    /**
     * Private because only create sets the id. A null id is stored as a null value under "id",
     * since HashMap accepts null values.
     */
    private CountBuilder withId(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68536")) {
            return (CountBuilder) change.ipc$dispatch("68536", new Object[]{this, id});
        } else {
            this.params.put("id", id);
            return this;
        }
    }

    /**
     * The value is stored as a String here, while TimingBuilder stores a long under the same key.
     * A second call replaces the earlier value.
     */
    public CountBuilder withValue(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68570")) {
            return (CountBuilder) change.ipc$dispatch("68570", new Object[]{this, value});
        } else {
            this.params.put("value", value);
            return this;
        }
    }

    public CountBuilder withModule(String module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68563")) {
            return (CountBuilder) change.ipc$dispatch("68563", new Object[]{this, module});
        } else {
            this.params.put("module", module);
            return this;
        }
    }

    public CountBuilder setLevel(Level2 level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68554")) {
            return (CountBuilder) change.ipc$dispatch("68554", new Object[]{this, level});
        } else {
            // A null level leaves any existing "level" entry untouched, whereas withValue and
            // withModule store a null as given.
            if (level != null) {
                this.params.put("level", level.value);
            }

            return this;
        }
    }

    public static CountBuilder create(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68502")) {
            return (CountBuilder) change.ipc$dispatch("68502", new Object[]{id});
        } else {
            return (new CountBuilder()).withId(id);
        }
    }

    @Override
    protected String getType() {
        IpChange change = $ipChange;
        // This literal is the event kind that report and reportAs pass to trackEvent.
        return AndroidInstantRuntime.support(change, "68514") ? (String) change.ipc$dispatch("68514", new Object[]{this}) : "count";
    }
}
