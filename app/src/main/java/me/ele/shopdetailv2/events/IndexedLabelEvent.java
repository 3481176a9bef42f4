/*
 * Event named by a label, plus a public index that the constructor leaves at its default of 0
 * until a caller sets it. matches looks only at the label, so two events with equal labels and
 * different indexes both match the same string. A null argument or a null stored label gives
 * false.
 */
package me.ele.shopdetailv2.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IndexedLabelEvent {
    private static transient IpChange $ipChange;

    private String label;
    public int index;

    public IndexedLabelEvent(String label) {
        this.label = label;
    }

    public boolean matches(String label) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2469")) {
            return (boolean) change.ipc$dispatch("2469", new Object[]{this, label});
        }

        return label != null && label.equals(this.label);
    }

    public String getLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2497")) {
            return (String) change.ipc$dispatch("2497", new Object[]{this});
        }

        return label;
    }

    /**
     * Replacing the label changes what later matches calls accept.
     */
    public void setLabel(String label) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2507")) {
            change.ipc$dispatch("2507", new Object[]{this, label});
            return;
        }

        this.label = label;
    }
}
