/*
 * Mutable record for one event: the constructor stamps the creation time, and every other value,
 * including a consumed flag, is filled in afterwards through setters. Each accessor reads or
 * writes its field directly and stores references as given, with no checks. Only the timestamp has
 * no setter.
 */
package com.lorrezo.android.mist.flex.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

public class MistEvent {

    /**
     * Patch hook checked at the start of every accessor; when it supports the accessor's id, the
     * call is handed to it and the field is not touched.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Event payload; null until setDetail is called.
     */
    private TemplateObject detail;
    /**
     * 事件产生的源头(sender实例)
     */
    private Object sender;
    /**
     * 事件id
     */
    private String id;

    /**
     * Object describing the event's target, kept apart from the node field; null until set.
     */
    private TemplateObject target;

    /**
     * Display node involved in the event, held strongly, unlike the weak reference in
     * BaseNodeEventListener.
     */
    private DisplayNode node;
    /**
     * 事件产生时间
     */
    private long timestamp;

    /**
     * Handled state read by isConsumed; false for a new event.
     */
    private boolean consume;

    public MistEvent() {
        // The 0 is overwritten two lines later, so the stored time is always the wall-clock
        // milliseconds at construction.
        this.timestamp = 0L;
        this.consume = false;
        this.timestamp = System.currentTimeMillis();
    }

    public TemplateObject getDetail() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81123")) {
            return (TemplateObject) change.ipc$dispatch("81123", new Object[]{this});
        }
        return this.detail;
    }

    public void setDetail(TemplateObject detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81147")) {
            change.ipc$dispatch("81147", new Object[]{this, detail});
            return;
        }
        this.detail = detail;
    }

    public Object getSender() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81132")) {
            return (Object) change.ipc$dispatch("81132", new Object[]{this});
        }
        return this.sender;
    }

    public void setSender(Object sender) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81166")) {
            change.ipc$dispatch("81166", new Object[]{this, sender});
            return;
        }
        this.sender = sender;
    }

    public String getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81127")) {
            return (String) change.ipc$dispatch("81127", new Object[]{this});
        }
        return this.id;
    }

    public void setId(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81152")) {
            change.ipc$dispatch("81152", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public TemplateObject getTarget() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81135")) {
            return (TemplateObject) change.ipc$dispatch("81135", new Object[]{this});
        }
        return this.target;
    }

    public void setTarget(TemplateObject target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81170")) {
            change.ipc$dispatch("81170", new Object[]{this, target});
            return;
        }
        this.target = target;
    }

    public DisplayNode getNode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81129")) {
            return (DisplayNode) change.ipc$dispatch("81129", new Object[]{this});
        }
        return this.node;
    }

    public void setNode(DisplayNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81160")) {
            change.ipc$dispatch("81160", new Object[]{this, node});
            return;
        }
        this.node = node;
    }

    /**
     * Milliseconds since the epoch from System.currentTimeMillis, so it can jump if the device
     * clock changes.
     */
    public long getTimestamp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81137")) {
            return ((Long) change.ipc$dispatch("81137", new Object[]{this})).longValue();
        }
        return this.timestamp;
    }

    /**
     * Sets the flag rather than only raising it, so a later call with false undoes an earlier
     * consume(true).
     */
    public void consume(boolean consume) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81116")) {
            change.ipc$dispatch("81116", new Object[]{this, consume});
            return;
        }
        this.consume = consume;
    }

    /**
     * Returns the last value passed to consume, or false if consume was never called.
     */
    public boolean isConsumed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81138")) {
            return ((Boolean) change.ipc$dispatch("81138", new Object[]{this})).booleanValue();
        }
        return this.consume;
    }
}
