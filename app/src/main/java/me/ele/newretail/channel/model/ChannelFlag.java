/*
 * Immutable on/off flag. The value is fixed in the constructor and read through getEnabled, which
 * returns it unless AndroidInstantRuntime routes the call to $ipChange.
 */
package me.ele.newretail.channel.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChannelFlag {

    private static transient IpChange $ipChange;

    private boolean enabled;

    static {
        ReportUtil.addClassCallTime(331945363);
    }

    public ChannelFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        IpChange ipChange$ = $ipChange;
        return AndroidInstantRuntime.support(ipChange$, "14933")
                ? ((Boolean) ipChange$.ipc$dispatch("14933", new Object[] { this })).booleanValue()
                : enabled;
    }

}
