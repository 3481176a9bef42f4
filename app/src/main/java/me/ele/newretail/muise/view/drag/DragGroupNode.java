/*
 * A sticky node group whose height comes from the bottom edge of its last child, and which
 * computes no sticky height of its own.
 */
package me.ele.newretail.muise.view.drag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.ui.UINode;

import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class DragGroupNode extends StickyNodeGroup {

    private static transient IpChange $ipChange;

    public DragGroupNode(int id) {
        super(id);
    }

    @Override
    public int getLayoutHeight() {
        // When a runtime patch is registered under this key, its result replaces the body below.
        if (AndroidInstantRuntime.support($ipChange, "12232")) {
            return (int) $ipChange.ipc$dispatch("12232", new Object[]{this});
        }


        if (getChildCount() == 0) {
            return 0;
        }
        // The last child's bottom is taken as the group's height, so a last child ending at 300
        // gives 300 even if an earlier child reaches lower.
        UINode last = getChildAt(getChildCount() - 1);
        return last.getNodeInfo().getLocation().bottom;
    }

    @Override
    public boolean calculateStickyHeight() {
        if (AndroidInstantRuntime.support($ipChange, "12228")) {
            return (boolean) $ipChange.ipc$dispatch("12228", new Object[]{this});
        }


        // Unless patched, this always reports false.
        return false;
    }

}
