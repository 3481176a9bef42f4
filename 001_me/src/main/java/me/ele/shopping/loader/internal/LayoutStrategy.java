/*
 * A layout strategy that reports itself as enabled and names itself "LayoutStrategy". Its prepare
 * and load bodies do nothing beyond the $ipChange check, so the logging load in AbstractStrategy
 * never runs for this class.
 */
package me.ele.shopping.loader.internal;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LayoutStrategy extends AbstractStrategy{

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-129809518);
    }

    /**
     * The constructor is package-private, so only code in this package can create instances.
     */
    LayoutStrategy() {

    }

    @Override
    public void prepare(String source) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6053")) {
            ipChange.ipc$dispatch("6053", new Object[]{this, source});
        }

    }

    @Override
    public boolean isEnabled() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6043")) {
            return ((Boolean) ipChange.ipc$dispatch("6043", new Object[]{this})).booleanValue();
        }

        return true;

    }

    /**
     * This overrides the base load without calling super. As a result, no launch-time log line is
     * written and the callback is never invoked from here.
     */
    @Override
    public void load(final StrategyCallback callback) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6046")) {
            ipChange.ipc$dispatch("6046", new Object[]{this, callback});
        }
    }

    @Override
    public String getName() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6037")) {
            return (String) ipChange.ipc$dispatch("6037", new Object[]{this});
        }

        // getName returns a fixed non-null string, which the base class's toLowerCase needs.
        return "LayoutStrategy";

    }

}
