/*
 * Boolean flag like FlagState, but its initial value comes from the constructor. getEnabled and
 * setEnabled read and write the field unless an installed IpChange supports their key; in that
 * case the call is forwarded and the field is left untouched.
 */
package me.ele.homepage.state;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ToggleFlag {
    private static transient IpChange $ipChange;
    private boolean enabled = false;

    public ToggleFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43566")) {
            return ((Boolean) ipChange.ipc$dispatch("43566", new Object[]{this})).booleanValue();
        }
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43572")) {
            ipChange.ipc$dispatch("43572", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            this.enabled = enabled;
        }
    }
}
