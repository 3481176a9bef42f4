/*
 * Wraps one Invoice passed to the constructor and returns it from getData. The $ipChange dispatch
 * check can redirect that call.
 */
package me.ele.service.booking.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.service.booking.model.Invoice;

public class CheckoutHolder {
    private Invoice data;
    private static transient IpChange $ipChange;

    static {
         ReportUtil.addClassCallTime(1783431039);
    }

    public CheckoutHolder(Invoice data) {
        this.data = data;
    }

    public Invoice getData() {
        IpChange ipChange = $ipChange;
        // If support accepts this key, the dispatched value is cast to Invoice and the field is
        // ignored.
        if (AndroidInstantRuntime.support(ipChange, "60481")) {
            return (Invoice) ipChange.ipc$dispatch("60481", new Object[]{this});
        } else {
            return data;
        }
    }
}
