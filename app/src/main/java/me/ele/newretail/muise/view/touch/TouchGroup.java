/*
 * StickyNodeGroup for the touch component's children. Its layout height is the bottom edge of its
 * last child, and it always reports true from calculateStickyHeight.
 */
package me.ele.newretail.muise.view.touch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.ui.UINode;

import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class TouchGroup extends StickyNodeGroup {
    private transient static IpChange $ipChange;
    public TouchGroup(int ref) {
        super(ref);
    }
    @Override
    public int getLayoutHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13062")) {
            return (Integer) change.ipc$dispatch("13062", new Object[]{this});
        }

        // An empty group has height 0.
        if (getChildCount() == 0) {
            return 0;
        }
        // Only the last child is read: with children whose bottoms are 120 and 300, in that order,
        // the height is 300.
        UINode child = getChildAt(getChildCount() - 1);
        return child.getNodeInfo().getLocation().bottom;
    }

    @Override
    public boolean calculateStickyHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13058")) {
            return (Boolean) change.ipc$dispatch("13058", new Object[]{this});
        }

        return true;
    }
}
