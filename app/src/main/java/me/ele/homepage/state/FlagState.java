/*
 * Mutable boolean flag with a getter and a setter; it starts false, since the field has no
 * initializer and the class declares no constructor. Both accessors hand the call to an installed
 * IpChange when it supports their key, and setEnabled then skips the assignment.
 */
package me.ele.homepage.state;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FlagState {
    private static transient IpChange $ipChange;
    private boolean enabled;

    public boolean getEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43552")) {
            return ((Boolean) ipChange.ipc$dispatch("43552", new Object[]{this})).booleanValue();
        }
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43557")) {
            ipChange.ipc$dispatch("43557", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            this.enabled = enabled;
        }
    }
}
