/*
 * Wraps one mutable label string, set at construction and replaceable through setLabel. Both
 * accessors defer to the instant-runtime hook when the runtime supports it.
 */
package me.ele.service.cart.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ItemLabel {
    private static transient IpChange $ipChange;
    private String label;

    public ItemLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151096")) {
            return (String) change.ipc$dispatch("151096", new Object[]{this});
        }
        return label;
    }

    /**
     * Any value, including null, is stored without a check.
     */
    public void setLabel(String label) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151102")) {
            change.ipc$dispatch("151102", new Object[]{this, label});
            return;
        }
        this.label = label;
    }
}
