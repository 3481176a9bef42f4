/*
 * Wraps one boolean fixed at construction and returns it from getFlag, which first offers the call
 * to the static $ipChange hook and otherwise returns the stored value.
 */
package me.ele.service.shopping.holders;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FlagHolder {
    private static transient IpChange $ipChange;
    private boolean flag = false;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151703")) {
            return (Boolean) change.ipc$dispatch("151703", new Object[]{this});
        }
        return flag;
    }
}
