/*
 * Pairs a fixed key with an enabled flag. Both are set only in the constructor, and nothing shown
 * changes the flag afterwards, so isEnabled returns the value the event was built with.
 */
package me.ele.shopdetailv2.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class KeyedFlagEvent {
    private static transient IpChange $ipChange;
    public final String key;
    private boolean enabled;

    public KeyedFlagEvent(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2489")) {
            return (boolean) change.ipc$dispatch("2489", new Object[]{this});
        }

        return enabled;
    }
}
