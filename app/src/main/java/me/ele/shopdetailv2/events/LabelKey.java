/*
 * Wraps one mutable string value that can be read, replaced, or tested for equality against a
 * candidate string. Every method consults the $ipChange hook first and touches the field only when
 * no patched implementation handles its key.
 */
package me.ele.shopdetailv2.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LabelKey {
    // Hot-patch hook; when set, calls are dispatched to the patched implementation.
    private static transient IpChange $ipChange;
    private String value;

    static {
        ReportUtil.addClassCallTime(81754668);
    }

    public LabelKey(String value) {
        this.value = value;
    }

    public boolean matchesValue(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "398")) {
            return (Boolean) change.ipc$dispatch("398", new Object[]{this, value});
        }
        // Null candidates never match, so a LabelKey holding null matches nothing; otherwise
        // matching is exact, case-sensitive String.equals.
        return value != null && value.equals(this.value);
    }

    public String getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "407")) {
            return (String) change.ipc$dispatch("407", new Object[]{this});
        }
        return value;
    }

    public void setValue(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "413")) {
            change.ipc$dispatch("413", new Object[]{this, value});
            return;
        }
        // Replacing the value changes which strings matchesValue accepts from then on.
        this.value = value;
    }
}
