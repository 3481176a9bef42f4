/*
 * Smooth scroller for a RecyclerView that ends with the target item lined up against the start of
 * the list rather than just moved into view.
 */
package me.ele.address.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TopSmoothScroller extends LinearSmoothScroller {
    private static transient IpChange $ipChange;

    public TopSmoothScroller(Context context) {
        super(context);
    }

    // Snaps the scroll target to the start (top) of the list.
    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    protected int getVerticalSnapPreference() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90749")) {
            return ((Integer) change.ipc$dispatch("90749", new Object[]{this})).intValue();
        }
        // The value -1 matches LinearSmoothScroller.SNAP_TO_START.
        return -1;
    }
}
