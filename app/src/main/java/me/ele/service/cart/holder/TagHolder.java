/*
 * Wraps one mutable string tag, set at construction and replaceable through setTag. Each accessor
 * defers to the $ipChange hook when AndroidInstantRuntime reports support for its key.
 */
package me.ele.service.cart.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TagHolder {
    private static transient IpChange $ipChange;
    private String tag;

    public TagHolder(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122303")) {
            return (String) ipChange.ipc$dispatch("122303", new Object[]{this});
        }
        return this.tag;
    }

    /**
     * Stores whatever is passed, null included, with no check.
     */
    public void setTag(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122310")) {
            ipChange.ipc$dispatch("122310", new Object[]{this, tag});
            return;
        }
        this.tag = tag;
    }
}
