/*
 * Reports this sticky group's layout size from its last child's bounds instead of measuring:
 * height is that child's bottom edge and width is its right edge, and both are zero when the group
 * has no children. It never calculates a sticky height. Each method first hands the call to the
 * $ipChange hook when that hook supports its key.
 */
package me.ele.newretail.muise.view.expand.scroll;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class ExpandGroupNode extends StickyNodeGroup {
    private static transient IpChange $ipChange;

    public ExpandGroupNode(int nodeId) {
        super(nodeId);
    }

    public int getLayoutHeight() {
        // Only the last child is read, not the largest: children with bottoms 40, 90 and 70 in
        // that order give a height of 70.
        return AndroidInstantRuntime.support($ipChange, "13032") ? ((Integer) $ipChange.ipc$dispatch("13032", new Object[]{this})).intValue() : getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getNodeInfo().getLocation().bottom;
    }

    public int getLayoutWidth() {
        return AndroidInstantRuntime.support($ipChange, "13040") ? ((Integer) $ipChange.ipc$dispatch("13040", new Object[]{this})).intValue() : getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getNodeInfo().getLocation().right;
    }

    public boolean calculateStickyHeight() {
        return AndroidInstantRuntime.support($ipChange, "13027") ? ((Boolean) $ipChange.ipc$dispatch("13027", new Object[]{this})).booleanValue() : false;
    }
}
