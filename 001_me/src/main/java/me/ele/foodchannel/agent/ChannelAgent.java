/*
 * Variant of ChannelAgentBase whose getDataCenter6 reports false, unless the static $ipChange
 * handler claims the call.
 */
package me.ele.foodchannel.agent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChannelAgent extends ChannelAgentBase {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1294942405);
    }

    @Override
    public boolean getDataCenter6() {
        IpChange ipChange = $ipChange;
        // When $ipChange supports this key, its dispatched result replaces the default false.
        if (AndroidInstantRuntime.support(ipChange, "3966")) {
            return ((Boolean) ipChange.ipc$dispatch("3966", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
