/*
 * Pairs a public boolean selection flag with a string label, and tests a given string against that
 * label by value.
 */
package me.ele.shopdetailv2.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FlagValue {
    // Hot-patch hook; when set, calls are dispatched to the patched implementation.
    private static transient IpChange $ipChange;
    public boolean selected;
    public String label;

    static {
        ReportUtil.addClassCallTime(-1209925922);
    }

    public FlagValue(boolean selected, String label) {
        this.selected = selected;
        this.label = label;
    }

    public boolean matchesLabel(String label) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "371")) {
            return (Boolean) change.ipc$dispatch("371", new Object[]{this, label});
        }
        // A null argument yields false even when the stored label is also null; otherwise the
        // match is exact and case-sensitive through String.equals.
        return label != null && label.equals(this.label);
    }
}
