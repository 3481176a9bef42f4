/*
 * Sticky node group that reports true for calculating sticky height and sizes itself to the bottom
 * edge of its last child.
 */
package me.ele.newretail.muise.view.touch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class StickyTouchGroup extends StickyNodeGroup {
    private static transient IpChange $ipChange;

    public StickyTouchGroup(int nodeId) {
        super(nodeId);
    }

    @Override
    public boolean calculateStickyHeight() {
        IpChange ipChange = $ipChange;
        // When the runtime supports this id, its dispatched result replaces the fixed true below.
        if (AndroidInstantRuntime.support(ipChange, "5379")) {
            return ((Boolean) ipChange.ipc$dispatch("5379", new Object[]{this})).booleanValue();
        }
        return true;
    }

    // Height ends at the bottom of the last child
    @Override
    public int getLayoutHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5381")) {
            return ((Integer) ipChange.ipc$dispatch("5381", new Object[]{this})).intValue();
        } else if (getChildCount() == 0) {
            return 0;
        } else {
            // Only the last child counts: children ending at 40 then 120 give 120, and 120 then 40
            // give 40.
            return getChildAt(getChildCount() - 1).getNodeInfo().getLocation().bottom;
        }
    }
}
