/*
 * Wraps one android.graphics.Rect as an event; getBounds returns the same Rect reference given to
 * the constructor, so later changes to that Rect show through.
 */
package me.ele.order.event;

import android.graphics.Rect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Bounds (Rect) event.
 */
public class EventBounds {
    private static transient IpChange $ipChange;
    private Rect bounds;

    static {
        ReportUtil.addClassCallTime(-1849273806);
    }

    public EventBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * Offers the call to the static IpChange hook first, and reads the field only when the hook is
     * not accepted.
     */
    public Rect getBounds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41824")) {
            return (Rect) change.ipc$dispatch("41824", new Object[]{this});
        }
        return bounds;
    }
}
