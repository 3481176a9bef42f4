/*
 * A small value holder that pairs a PayMethod with a label and a hint text. All three are set once
 * in the constructor and then read through getters. It carries no Gson annotations and is built
 * directly in code.
 */
package me.ele.pay.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayMethodOption {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1143390642);
    }

    /**
     * These fields are package-private and not final, so other classes in me.ele.pay.model can
     * change them after construction.
     */
    PayMethod payMethod;
    String label;
    String hint;

    /**
     * Stores the arguments as given, with no null checks, so each getter returns exactly what was
     * passed in.
     */
    public PayMethodOption(PayMethod payMethod, String label, String hint) {
        this.payMethod = payMethod;
        this.label = label;
        this.hint = hint;
    }

    public PayMethod getPayMethod() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63218")) {
            return (PayMethod) ipChange.ipc$dispatch("63218", new Object[]{this});
        }
        return this.payMethod;
    }

    public String getLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63242")) {
            return (String) ipChange.ipc$dispatch("63242", new Object[]{this});
        }
        return this.label;
    }

    public String getHint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63227")) {
            return (String) ipChange.ipc$dispatch("63227", new Object[]{this});
        }
        return this.hint;
    }
}
