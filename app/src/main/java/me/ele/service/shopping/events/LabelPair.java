/*
 * Keeps a label and a hint string given at construction and returns each through its own getter;
 * both are only read after creation.
 */
package me.ele.service.shopping.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LabelPair {
    private static transient IpChange $ipChange;
    private String hint;
    private String label;

    /**
     * The label comes first and the hint second, the reverse of the field declaration order, so
     * callers must pass the arguments in this order.
     */
    public LabelPair(String label, String hint) {
        this.label = label;
        this.hint = hint;
    }

    public String getLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61164")) {
            return (String) ipChange.ipc$dispatch("61164", new Object[]{this});
        }
        return this.label;
    }

    public String getHint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61168")) {
            return (String) ipChange.ipc$dispatch("61168", new Object[]{this});
        }
        return this.hint;
    }

    static {
        ReportUtil.addClassCallTime(1378469535);
    }
}
