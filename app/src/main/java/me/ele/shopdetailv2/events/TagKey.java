/*
 * Holds a single mutable string value that callers can read, overwrite, or compare against a
 * candidate. Each method first offers the call to the $ipChange hook under its own string key, and
 * falls back to the field when the hook is absent or declines.
 */
package me.ele.shopdetailv2.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TagKey {
    // Hot-patch hook; when set, calls are dispatched to the patched implementation.
    private static transient IpChange $ipChange;
    private String value;

    static {
        ReportUtil.addClassCallTime(-1849355172);
    }

    public TagKey(String value) {
        this.value = value;
    }

    public boolean matchesValue(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "378")) {
            return (Boolean) change.ipc$dispatch("378", new Object[]{this, value});
        }
        // A null candidate gives false, and a key holding null matches no candidate; for example,
        // value "x" matches "x" and nothing else.
        return value != null && value.equals(this.value);
    }

    public String getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "389")) {
            return (String) change.ipc$dispatch("389", new Object[]{this});
        }
        return value;
    }

    public void setValue(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "394")) {
            change.ipc$dispatch("394", new Object[]{this, value});
            return;
        }
        this.value = value;
    }
}
