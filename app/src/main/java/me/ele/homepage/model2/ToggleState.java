/*
 * Mutable on/off switch with no explicit constructor, so enabled starts false. getEnabled and
 * setEnabled hand the call to ipc$dispatch when AndroidInstantRuntime supports their key.
 */
package me.ele.homepage.model2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ToggleState {
    private static transient IpChange $ipChange;
    private boolean enabled;

    public boolean getEnabled() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "48433") ? (Boolean) change.ipc$dispatch("48433", new Object[]{this}) : this.enabled;
    }

    public void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48439")) {
            change.ipc$dispatch("48439", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            this.enabled = enabled;
        }
    }
}
