/*
 * Stores an event name given at construction, and getName returns it unchanged unless the
 * $ipChange hook handles the call.
 */
package me.ele.shopping.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseEvent {
    private static transient IpChange $ipChange;
    private String name;

    static {
        ReportUtil.addClassCallTime(-367017761);
    }

    /**
     * The name is kept exactly as passed, including null, and cannot be changed afterwards.
     */
    public BaseEvent(String name2) {
        this.name = name2;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7916")) {
            return (String) ipChange.ipc$dispatch("7916", new Object[]{this});
        }
        return this.name;
    }
}
