/*
 * A RecommendAgent variant whose only change is that getDataCenter6 answers false.
 */
package me.ele.shopping.agent.shoplist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopListAgent extends RecommendAgent {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1772118370);
    }

    @Override
    public boolean getDataCenter6() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5642")) {
            return (Boolean) change.ipc$dispatch("5642", new Object[]{this});
        }
        // This is a constant false unless the dispatch for id "5642" takes over.
        return false;
    }
}
