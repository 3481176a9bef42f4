/*
 * Read-only holder for one value string, which only the constructor sets.
 */
package me.ele.service.cart.tag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CartValue {
    private static transient IpChange $ipChange;
    private String value;

    static {
        ReportUtil.addClassCallTime(-1815495446);
    }

    /**
     * Leaves value null, so getValue returns null unless a patch supplies the result.
     */
    public CartValue() {
    }

    public CartValue(String value) {
        this.value = value;
    }

    public String getValue() {
        IpChange ipChange = CartValue.$ipChange;
        // A registered patch for this method ID returns its own result in place of the field.
        if (AndroidInstantRuntime.support(ipChange, "60351")) {
            return (String) ipChange.ipc$dispatch("60351", new Object[]{this});
        }
        return this.value;
    }
}
