/*
 * Mutable wrapper around one boolean, set at construction and changed later through setFlag. Reads
 * and writes defer to ipc$dispatch when AndroidInstantRuntime supports their key.
 */
package me.ele.homepage.model2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FlagHolder {
    private static transient IpChange $ipChange;
    /**
     * The false initializer is always overwritten by the constructor argument.
     */
    private boolean flag = false;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "48435") ? (Boolean) change.ipc$dispatch("48435", new Object[]{this}) : this.flag;
    }

    public void setFlag(boolean flag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48440")) {
            change.ipc$dispatch("48440", new Object[]{this, Boolean.valueOf(flag)});
        } else {
            this.flag = flag;
        }
    }
}
