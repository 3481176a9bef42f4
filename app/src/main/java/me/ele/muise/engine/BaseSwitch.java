/*
 * Abstract EngineListener base that holds an on/off flag, which starts as false. The flag is
 * volatile, so a value written by setEnabled on one thread is seen by isEnabled on any other
 * thread.
 */
package me.ele.muise.engine;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class BaseSwitch implements EngineListener {
    private static transient IpChange $ipChange;
    private volatile boolean enabled;

    public void setEnabled(boolean z) {
        if (!AndroidInstantRuntime.support($ipChange, "26430")) {
            this.enabled = z;
            return;
        }
        $ipChange.ipc$dispatch("26430", new Object[]{this, Boolean.valueOf(z)});
    }

    public boolean isEnabled() {
        return AndroidInstantRuntime.support($ipChange, "26438") ? ((Boolean) $ipChange.ipc$dispatch("26438", new Object[]{this})).booleanValue() : this.enabled;
    }
}
