/*
 * Holds a start and an end position through getters and setters. With no constructor, both begin
 * at 0 until set. The setters accept any int and do not enforce that start is at most end, so
 * callers must keep any ordering themselves.
 */
package me.ele.shopdetailv2.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RangeEvent {
    private static transient IpChange $ipChange;

    private int start;
    private int end;

    public int getStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2491")) {
            // A patched getter returns a boxed Integer, which is unboxed here. A null result would
            // throw.
            return ((Integer) change.ipc$dispatch("2491", new Object[]{this})).intValue();
        }

        return start;
    }

    public void setStart(int start) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2517")) {
            // The int is boxed so it can travel in the Object array passed to the patch.
            change.ipc$dispatch("2517", new Object[]{this, Integer.valueOf(start)});
            return;
        }

        this.start = start;
    }

    public int getEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2509")) {
            return ((Integer) change.ipc$dispatch("2509", new Object[]{this})).intValue();
        }

        return end;
    }

    public void setEnd(int end) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2527")) {
            change.ipc$dispatch("2527", new Object[]{this, Integer.valueOf(end)});
            return;
        }

        this.end = end;
    }
}
