/*
 * Wraps one String that can be read and replaced after construction. Both accessors first check
 * the $ipChange hook and dispatch through it when it is supported.
 */
package me.ele.newretail.shop.params;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ValueHolder {
    private static transient IpChange $ipChange;
    private String value;

    static {
        ReportUtil.addClassCallTime(-409671328);
    }

    public ValueHolder(String str) {
        this.value = str;
    }

    public String getValue() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17746") ? (String) ipChange.ipc$dispatch("17746", new Object[]{this}) : this.value;
    }

    /**
     * Accepts any value, null included; the constructor stores its argument the same way.
     */
    public void setValue(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17757")) {
            ipChange.ipc$dispatch("17757", new Object[]{this, str});
            return;
        }
        this.value = str;
    }
}
