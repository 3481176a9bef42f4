/*
 * Wraps an android.view.MotionEvent reference; getEvent returns the same object passed to the
 * constructor, so readers see whatever state the caller has left it in.
 */
package me.ele.order.event;

import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Motion (touch) event.
 */
public class EventMotion {
    private static transient IpChange $ipChange;
    private MotionEvent event;

    static {
        ReportUtil.addClassCallTime(-1828232605);
    }

    public EventMotion(MotionEvent event) {
        this.event = event;
    }

    /**
     * Offers the call to the static IpChange hook first, and reads the field only when the hook is
     * not accepted.
     */
    public MotionEvent getEvent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41840")) {
            return (MotionEvent) change.ipc$dispatch("41840", new Object[]{this});
        }
        return event;
    }
}
