/*
 * Wraps a single String key set once by the constructor and read through getKey, which first
 * offers the call to the static IpChange hook.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventKey {
    private static transient IpChange $ipChange;
    /**
     * Package-private rather than private, so classes in this package can read or change it
     * without the getter.
     */
    String key;

    static {
        ReportUtil.addClassCallTime(-2034998273);
    }

    public EventKey(String key) {
        this.key = key;
    }

    public String getKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41787")) {
            return (String) change.ipc$dispatch("41787", new Object[]{this});
        }
        return key;
    }
}
