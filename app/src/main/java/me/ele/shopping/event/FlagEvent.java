/*
 * Event that carries one boolean fixed at construction. Subscribers read it through isFlag, which
 * returns the stored value unless the runtime dispatcher handles the call.
 */
package me.ele.shopping.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FlagEvent {
    private static transient IpChange $ipChange;
    private boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51641")) {
            return ((Boolean) ipChange.ipc$dispatch("51641", new Object[]{this})).booleanValue();
        }
        return this.flag;
    }
}
