/*
 * Shop-list agent that, after the base class's creation work, makes itself sticky using
 * StickyOption. The option combines PinMode.SELF, ScopeType.NONE, the negated scrollOffset field
 * from ScrollToPositionAgent, and true.
 */
package me.ele.shopping.agent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.StickyOption;

public class ShopListCell extends ScrollToPositionAgent {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(290312152);
    }

    @Override
    public void onCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5590")) {
            change.ipc$dispatch("5590", new Object[]{this});
        } else {
            // The base creation runs first, and the sticky option is set only after it.
            super.onCreated();
            // The offset is negated, so a scrollOffset of 48 is passed as -48.
            setStickyOption(new StickyOption(PinMode.SELF, ScopeType.NONE, -scrollOffset, true));
        }
    }
}
