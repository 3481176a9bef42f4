/*
 * Mutable holder for an order id and an expanded flag, with plain getter and setter pairs and no
 * validation. A new instance has a null orderId and expanded set to false until the setters are
 * called. Each accessor can be taken over by a registered runtime patch keyed by its own id.
 */
package me.ele.newretail.mist.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RetailOrderConfig {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(646009633);
    }

    public static final String ORDER_DETAIL_SCENE = "retail_order_detail";

    private String orderId;
    private boolean expanded;

    public void setOrderId(String orderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16696")) {
            // When a patch handles the call, it returns early, so the field here is not written
            // unless the patch does so itself.
            ipChange.ipc$dispatch("16696", new Object[]{this, orderId});
            return;
        }

        this.orderId = orderId;
    }

    public void setExpanded(boolean expanded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16703")) {
            // The boolean is boxed into the argument array for dispatch.
            ipChange.ipc$dispatch("16703", new Object[]{this, expanded});
            return;
        }

        this.expanded = expanded;
    }

    public String getOrderId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16690")) {
            return (String) ipChange.ipc$dispatch("16690", new Object[]{this});
        }

        // Stays null until setOrderId has been called, and any value, including null or empty, is
        // stored without checks.
        return orderId;
    }

    public boolean isExpanded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16694")) {
            return (boolean) ipChange.ipc$dispatch("16694", new Object[]{this});
        }

        // Defaults to false for a new instance.
        return expanded;
    }
}
