/*
 * Wraps a mutable name plus a public int position, with a matcher that checks a candidate string
 * against the name. The hook in $ipChange gets first chance at each method call, and the field
 * access is the fallback.
 */
package me.ele.shopdetailv2.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NameKey {
    // Hot-patch hook; when set, calls are dispatched to the patched implementation.
    private static transient IpChange $ipChange;
    private String name;
    /**
     * Neither the constructor nor any method here sets this, so it stays 0 until a caller assigns
     * it.
     */
    public int position;

    static {
        ReportUtil.addClassCallTime(-33468143);
    }

    public NameKey(String name) {
        this.name = name;
    }

    public boolean matchesName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "376")) {
            return (Boolean) change.ipc$dispatch("376", new Object[]{this, name});
        }
        // Returns false for a null candidate, even when the stored name is null; for example, a
        // NameKey of "a" matches "a" but not "A".
        return name != null && name.equals(this.name);
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "380")) {
            return (String) change.ipc$dispatch("380", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "386")) {
            change.ipc$dispatch("386", new Object[]{this, name});
            return;
        }
        this.name = name;
    }
}
