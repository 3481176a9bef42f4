/*
 * Mutable holder for an order status, made of a label, a detail string and a count, each with a
 * getter and a setter. Unlike the JSON models beside it, the fields carry no name annotations, so
 * any mapping from data must match the field names count, detail and label exactly. Every accessor
 * offers its call to the static $ipChange hook first and falls back to the field.
 */
package me.ele.orderdetail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OrderStatusInfo {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1617752842);
    }

    /**
     * Starts at 0, and nothing here bounds it, so negative values are stored as given.
     */
    private int count;
    private String detail;
    private String label;

    public String getLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36777")) {
            return (String) ipChange.ipc$dispatch("36777", new Object[]{this});
        }
        return this.label;
    }

    public void setLabel(String labelParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36802")) {
            ipChange.ipc$dispatch("36802", new Object[]{this, labelParam});
            return;
        }
        this.label = labelParam;
    }

    public String getDetail() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36784")) {
            return (String) ipChange.ipc$dispatch("36784", new Object[]{this});
        }
        return this.detail;
    }

    public void setDetail(String detailParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36809")) {
            ipChange.ipc$dispatch("36809", new Object[]{this, detailParam});
            return;
        }
        this.detail = detailParam;
    }

    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36771")) {
            // The dispatch result comes back as an Object and is unboxed through Integer, so it
            // must be an Integer or the cast throws ClassCastException.
            return ((Integer) ipChange.ipc$dispatch("36771", new Object[]{this})).intValue();
        }
        return this.count;
    }

    public void setCount(int countParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36789")) {
            // countParam is boxed with Integer.valueOf because ipc$dispatch takes only Objects.
            ipChange.ipc$dispatch("36789", new Object[]{this, Integer.valueOf(countParam)});
            return;
        }
        this.count = countParam;
    }
}
