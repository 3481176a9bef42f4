/*
 * Holds one string fixed at construction and returns it from getValue, unless the runtime hook in
 * $ipChange takes over that call.
 */
package me.ele.android.wmxcart.vos;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayloadHolder {
    private static transient IpChange $ipChange;
    private String value;

    public PayloadHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "3287") ? (String)change.ipc$dispatch("3287", new Object[]{this}) : this.value;
    }

    static {
        ReportUtil.addClassCallTime(1106050297);
    }
}
