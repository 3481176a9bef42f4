/*
 * A scroll-position agent whose onCreate first runs the parent setup and then sets a cell spec.
 * The spec is pinned to the cell itself, has no scope type and uses an offset of minus the
 * inherited scrollOffset.
 */
package me.ele.shopping.agent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.g.CellSpec;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.PinMode;

public class ShopRefreshCell extends ScrollPositionAgent {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50192")) {
            ipChange.ipc$dispatch("50192", new Object[]{this});
            return;
        }
        super.onCreate();
        // The offset is negated: a scrollOffset of 40 is passed as -40.
        setCellSpec(new CellSpec(PinMode.SELF, ScopeType.NONE, -this.scrollOffset, true));
    }
}
