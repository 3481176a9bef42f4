/*
 * Wraps an int fixed at construction and exposed only through getValue, which defers to
 * ipc$dispatch when AndroidInstantRuntime supports its key.
 */
package me.ele.homepage.model2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IntHolder {
    private static transient IpChange $ipChange;
    private int value = 0;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "48437") ? (Integer) change.ipc$dispatch("48437", new Object[]{this}) : this.value;
    }
}
