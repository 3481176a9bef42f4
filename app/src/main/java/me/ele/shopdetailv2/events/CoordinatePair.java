/*
 * Holds a mutable pair of ints, a minimum and a maximum, read and written through getters and
 * setters. Each accessor first asks AndroidInstantRuntime whether the hook in $ipChange supports
 * the accessor's string key. If it does, the accessor returns or does whatever the dispatched call
 * yields instead of touching the field. Nothing ties the two values together: the setters accept
 * any int, so the minimum may exceed the maximum, and a new instance holds 0 for both.
 */
package me.ele.shopdetailv2.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CoordinatePair {
    // Hot-patch hook; when set, calls are dispatched to the patched implementation.
    private static transient IpChange $ipChange;
    private int minValue;
    private int maxValue;

    static {
        // Reports the class to ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(-400419776);
    }

    public CoordinatePair() {

    }

    public int getMinValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "403")) {
            // The dispatched Object is cast to Integer and unboxed, so a null result throws
            // NullPointerException here.
            return (Integer) change.ipc$dispatch("403", new Object[]{this});
        }
        return minValue;
    }

    public void setMinValue(int minValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "418")) {
            change.ipc$dispatch("418", new Object[]{this, minValue});
            return;
        }
        this.minValue = minValue;
    }

    public int getMaxValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "409")) {
            return (Integer) change.ipc$dispatch("409", new Object[]{this});
        }
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "422")) {
            change.ipc$dispatch("422", new Object[]{this, maxValue});
            return;
        }
        this.maxValue = maxValue;
    }
}
