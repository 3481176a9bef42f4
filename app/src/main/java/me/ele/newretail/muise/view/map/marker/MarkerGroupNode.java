/*
 * Acts as the root of a marker's separate render tree. Its height is where its last child ends,
 * and it opts out of sticky height calculation.
 */
package me.ele.newretail.muise.view.map.marker;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class MarkerGroupNode extends StickyNodeGroup {
    private static transient IpChange $ipChange;

    public MarkerGroupNode(int rootId) {
        super(rootId);
    }

    @Override
    public int getLayoutHeight() {
        if (AndroidInstantRuntime.support($ipChange, "12485")) {
            return ((Integer) $ipChange.ipc$dispatch("12485", new Object[]{this})).intValue();
        }
        if (getChildCount() == 0) {
            return 0;
        }
        // The height is the bottom edge of the last child only, so children are assumed to be laid
        // out top to bottom. For example, a last child ending at 120 gives 120.
        return getChildAt(getChildCount() - 1).getNodeInfo().getLocation().bottom;
    }

    @Override
    public boolean calculateStickyHeight() {
        if (AndroidInstantRuntime.support($ipChange, "12465")) {
            return ((Boolean) $ipChange.ipc$dispatch("12465", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
