/*
 * Mutable holder for a single label string, read and written through a getter and setter.
 */
package me.ele.service.cart.tag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CartLabel {
    private static transient IpChange $ipChange;
    private String label;

    static {
        // Registers the class with the code-tracking reporter when it loads.
        ReportUtil.addClassCallTime(-1507613508);
    }

    public CartLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        // If a patch is registered for this method ID, its result is returned instead of the
        // field.
        IpChange ipChange = CartLabel.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60362")) {
            return (String) ipChange.ipc$dispatch("60362", new Object[]{this});
        }
        return this.label;
    }

    public void setLabel(String label) {
        IpChange ipChange = CartLabel.$ipChange;
        // A patched setter handles the value itself and returns before the field is written.
        if (AndroidInstantRuntime.support(ipChange, "60369")) {
            ipChange.ipc$dispatch("60369", new Object[]{this, label});
            return;
        }
        this.label = label;
    }
}
