/*
 * Agent that, on creation, runs the scroll-to-position base setup and then gives itself a sticky
 * option pinned to itself.
 */
package me.ele.shopping.ui.shops.sortfilter.rating;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.StickyOption;
import me.ele.shopping.agent.ScrollToPositionAgent;

public class RatingTagAgent extends ScrollToPositionAgent {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-154362574);
    }

    @Override
    public void onCreated() {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for key "7539", the call is forwarded to it with
        // this agent as the sole argument, and the normal body is skipped.
        if (AndroidInstantRuntime.support(ipChange, "7539")) {
            ipChange.ipc$dispatch("7539", new Object[]{this});
            return;
        }
        super.onCreated();
        // Set only after super.onCreated() finishes, so the base setup runs first.
        setStickyOption(new StickyOption(PinMode.SELF, ScopeType.NONE, 0, true));
    }
}
