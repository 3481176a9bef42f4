/*
 * Keeps one String given at construction, possibly null, and returns it from getValue unless the
 * $ipChange hook takes the call; there is no setter.
 */
package me.ele.service.shopping.holders;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StringHolder {
    private static transient IpChange $ipChange;
    private String value;

    public String getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151700")) {
            return (String) change.ipc$dispatch("151700", new Object[]{this});
        }
        return value;
    }

    public StringHolder(String value) {
        this.value = value;
    }
}
