/*
 * Holds one event record (a JSON payload, an integer type and the widget it belongs to) with links
 * to a following and a preceding node, so records can be chained in both directions. Every
 * accessor first asks the patch runtime whether its key is supported. If it is, the accessor
 * forwards this object and its arguments to ipc$dispatch and skips its own body. Otherwise it
 * reads or writes the field directly. The fields are public, so code can also bypass the accessors
 * and the runtime check.
 */
package com.lorradex.template;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONObject;

import com.lorradex.layout.AnimationContext;
import com.lorradex.meta.VersionInfo;

@VersionInfo(version = {0, 1, 906, 262})
public class EventNode {
    // Patch hook consulted at the start of every method; support(...) decides per key whether the
    // method body is replaced by a dispatch through it.
    private static transient IpChange $ipChange;
    // Following node in the chain. setNext does not touch the other node's mPrevious, so callers
    // must link both sides themselves to keep the chain consistent.
    public EventNode mNext;
    public JSONObject mEvent;
    public int mEventType;
    // Preceding node, set through setPrevious and kept independently of mNext.
    public EventNode mPrevious;
    public AnimationContext mWidget;

    public AnimationContext getWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225983")) {
            return (AnimationContext) ipChange.ipc$dispatch("225983", new Object[]{this});
        }
        return this.mWidget;
    }

    public void setWidget(AnimationContext Widget) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225989")) {
            ipChange.ipc$dispatch("225989", new Object[]{this, Widget});
            return;
        }
        this.mWidget = Widget;
    }

    public int getEventType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225956")) {
            return ((Integer) ipChange.ipc$dispatch("225956", new Object[]{this})).intValue();
        }
        return this.mEventType;
    }

    public void setEventType(int EventType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225993")) {
            ipChange.ipc$dispatch("225993", new Object[]{this, Integer.valueOf(EventType)});
            return;
        }
        this.mEventType = EventType;
    }

    public JSONObject getEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225976")) {
            return (JSONObject) ipChange.ipc$dispatch("225976", new Object[]{this});
        }
        return this.mEvent;
    }

    public void setEvent(JSONObject Event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225999")) {
            ipChange.ipc$dispatch("225999", new Object[]{this, Event});
            return;
        }
        this.mEvent = Event;
    }

    public EventNode getNext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225948")) {
            return (EventNode) ipChange.ipc$dispatch("225948", new Object[]{this});
        }
        return this.mNext;
    }

    public void setNext(EventNode next) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226004")) {
            ipChange.ipc$dispatch("226004", new Object[]{this, next});
            return;
        }
        this.mNext = next;
    }

    public void setPrevious(EventNode previous) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225966")) {
            ipChange.ipc$dispatch("225966", new Object[]{this, previous});
            return;
        }
        this.mPrevious = previous;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225972")) {
            return (String) ipChange.ipc$dispatch("225972", new Object[]{this});
        }
        // Leaves out both links, so printing a node never walks the chain; the widget and the JSON
        // payload are rendered through their own toString.
        return "UGenEvent{mWidget=" + this.mWidget + ", mEventType=" + this.mEventType + ", mEvent=" + this.mEvent + '}';
    }
}
