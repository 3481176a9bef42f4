/*
 * Wraps a single boolean fixed at construction. There is no setter, so isEnabled always reports
 * the constructor value unless the call is routed through the static dispatch target.
 */
package me.ele.service.delivery.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BooleanHolder {
    private static transient IpChange $ipChange;

    private boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151860")) {
            // The dispatched result is cast to Boolean and unboxed to the primitive return type.
            return (Boolean) change.ipc$dispatch("151860", new Object[]{this});
        } else {
            return enabled;
        }
    }
}
