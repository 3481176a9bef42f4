/*
 * Serializable Gson model that pairs an order's status details with its rider distribution data,
 * exposed through two read-only getters. Each getter first asks AndroidInstantRuntime whether the
 * IpChange supports its key; if so, it returns the dispatched result instead of the field.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class OrderStatusInfo2 implements Serializable {
    private static transient IpChange $ipChange;

    @SerializedName(value="orderStatus")
    private OrderDetail2 orderStatus;

    /**
     * The JSON key differs from the field name.
     */
    @SerializedName(value="orderDistribution")
    private RiderInfo distribution;

    static {
        // Runs once, when the class is initialized.
        ReportUtil.addClassCallTime(932703105);
        ReportUtil.addClassCallTime(1028243835);
    }

    public OrderDetail2 getOrderStatus() {
        IpChange change = $ipChange;
        // When this returns true, the field is never read.
        if (AndroidInstantRuntime.support(change, "38363")) {
            return (OrderDetail2) change.ipc$dispatch("38363", new Object[]{this});
        }
        return orderStatus;
    }

    public RiderInfo getDistribution() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38355")) {
            return (RiderInfo) change.ipc$dispatch("38355", new Object[]{this});
        }
        return distribution;
    }
}
