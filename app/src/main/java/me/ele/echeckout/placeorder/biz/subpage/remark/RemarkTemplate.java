/*
 * Holds one remark template: a fixed title, placeholder and option list, plus an enabled flag that
 * callers can toggle. Both accessors first ask the hot-patch hook whether a patch handles them
 * and, if so, hand the call to it instead of the field.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class RemarkTemplate {
    // Hot-patch hook; when a patch supports a method, the call is routed through it
    private static transient IpChange $ipChange;
    public final String title;
    public final String placeholder;
    public final List<String> options;
    /**
     * Starts false, so a new template is disabled until setEnabled(true) runs.
     */
    private boolean enabled = false;

    static {
        // Runs once at class initialization, passing a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(518290009);
    }

    public RemarkTemplate(String title, String placeholder, List<String> options) {
        this.title = title;
        this.placeholder = placeholder;
        // The list reference is stored as given, so later changes by the caller show through here.
        this.options = options;
    }

    public boolean getEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23980")) {
            return (Boolean) change.ipc$dispatch("23980", new Object[]{this});
        }
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23985")) {
            change.ipc$dispatch("23985", new Object[]{this, enabled});
            // Returning here keeps the field untouched, so a patch fully replaces this setter.
            return;
        }
        this.enabled = enabled;
    }
}
