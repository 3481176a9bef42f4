/*
 * After the inherited setup runs, this agent registers one cell slot that is pinned to itself, has
 * no scope type, and is offset by the negated inherited scrollOffset.
 */
package me.ele.shopping.agent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.g.CellSlot;

public class SpacerCell extends ShopScrollAgent {
    // Hot-patch hook set by the instant runtime
    private static transient IpChange $ipChange;

    @Override
    public void setupAgent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41075")) {
            change.ipc$dispatch("41075", new Object[]{this});
            return;
        }
        // The parent setup runs first, before the slot is added.
        super.setupAgent();
        // A scrollOffset of 40 gives an offset of -40.
        addCellSlot(new CellSlot(PinMode.SELF, ScopeType.NONE, -scrollOffset, true));
    }
}
