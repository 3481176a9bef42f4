/*
 * Holds an integer count that is set at construction and read through getCount; the class has no
 * setter.
 */
package me.ele.homepage.state;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CountHolder {
    private static transient IpChange $ipChange;
    private int count;

    public CountHolder(int count) {
        // Zero is overwritten at once, so the stored count is the constructor argument.
        this.count = 0;
        this.count = count;
    }

    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43582")) {
            return ((Integer) ipChange.ipc$dispatch("43582", new Object[]{this})).intValue();
        }
        return this.count;
    }
}
