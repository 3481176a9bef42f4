/*
 * Extends TopHoverManager with a way to empty its inherited states collection in place; the call
 * does nothing when that collection is null.
 */
package me.ele.shopdetailv2.menu;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.layout.TopHoverManager;

public class MenuCacheLayout extends TopHoverManager {
    private static transient IpChange $ipChange;

    public MenuCacheLayout() {}

    public void initStates() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1088")) {
            ipChange.ipc$dispatch("1088", new Object[] { this });
            return;
        }
        // Cleared in place rather than replaced, so anything holding the same reference sees it
        // empty.
        if (this.states != null)
            this.states.clear();
    }
}
