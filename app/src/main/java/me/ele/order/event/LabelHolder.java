/*
 * Carries one label string set at construction; the field is package-private, so classes in this
 * package can read or reassign it without going through getLabel.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LabelHolder {
    private static transient IpChange $ipChange;
    String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30214")) {
            return (String) change.ipc$dispatch("30214", new Object[]{this});
        }
        return label;
    }
}
