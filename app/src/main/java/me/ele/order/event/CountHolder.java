/*
 * Immutable carrier for one int count, set once in the constructor and read back through getCount,
 * which defers to the IpChange hook when it accepts its key.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CountHolder {
    private static transient IpChange $ipChange;
    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30203")) {
            return (Integer) change.ipc$dispatch("30203", new Object[]{this});
        }
        return count;
    }
}
