/*
 * Base of the event builders. Subclasses fill the shared params map and name their kind through
 * getType. report and reportAs both send the map to the AnswersManager singleton's trackEvent.
 * report passes empty strings for the task id and name, while reportAs passes the caller's values.
 * The builder keeps its map after reporting, so a second report passes the same map object again.
 */
package me.ele.wp.apfanswers.event.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.wp.apfanswers.storage.AnswersManager;

public abstract class EventBuilder {
    private static transient IpChange $ipChange;

    private static final String EMPTY = "";
    /**
     * Subclasses write keys such as "id", "value", "module", "level", "scheme", "metric_name" and
     * "fields" here, and this class adds "extra" and "tags". The map itself, not a copy, goes to
     * trackEvent.
     */
    protected HashMap<String, Object> params = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(2061629691);
    }

    public EventBuilder() {
    }

    public void report() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68517")) {
            change.ipc$dispatch("68517", new Object[]{this});
        } else {
            AnswersManager.getInstance().trackEvent(EMPTY, EMPTY, this.getType(), this.params);
        }
    }

    public void reportAs(String taskId, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68524")) {
            change.ipc$dispatch("68524", new Object[]{this, taskId, name});
        } else {
            AnswersManager.getInstance().trackEvent(taskId, name, this.getType(), this.params);
        }
    }

    public EventBuilder setExtra(HashMap<String, Object> extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68506")) {
            return (EventBuilder) change.ipc$dispatch("68506", new Object[]{this, extra});
        } else {
            if (extra != null) {
                // A shallow copy, so adding or removing keys in the caller's map afterwards does
                // not change this event. A null argument is ignored and keeps any earlier "extra".
                this.params.put("extra", new HashMap(extra));
            }

            return this;
        }
    }

    public EventBuilder setTags(HashMap<String, String> tags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68538")) {
            return (EventBuilder) change.ipc$dispatch("68538", new Object[]{this, tags});
        } else {
            if (tags != null) {
                // Same shallow copy and null handling as setExtra, stored under "tags".
                this.params.put("tags", new HashMap(tags));
            }

            return this;
        }
    }

    /**
     * Each subclass returns a fixed literal that names the event kind.
     */
    protected abstract String getType();
}
