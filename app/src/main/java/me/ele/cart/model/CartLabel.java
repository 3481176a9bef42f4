/*
 * Holds a single string value behind a getter and a setter, each of which first offers the call to
 * $ipChange under its own string id.
 */
package me.ele.cart.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CartLabel {
    private static transient IpChange $ipChange;

    private String value;

    static {
        ReportUtil.addClassCallTime(384269389);
    }

    public String getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10591")) {
            return (String) change.ipc$dispatch("10591", new Object[]{this});
        }
        return value;
    }

    public void setValue(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10599")) {
            // When the call is dispatched, the setter returns at once, so this method leaves value
            // unchanged.
            change.ipc$dispatch("10599", new Object[]{this, value});
            return;
        }
        this.value = value;
    }

}
