/*
 * Serializable holder, filled from JSON by fastjson or Gson, for a list of bookable
 * DeliveryTimePoint slots and a tab label. Its accessors only read and write the two fields, each
 * behind the $ipChange forwarding check.
 */
package me.ele.newretail.submit.biz.delivery.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class BookTimeData implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * The JSON key bookTimePointList differs from the accessor names getBookTimeList and
     * setBookTimeList. The key comes from these annotations, and a response without it leaves the
     * list null.
     */
    @JSONField(name = "bookTimePointList")
    @SerializedName("bookTimePointList")
    private List<DeliveryTimePoint> bookTimePointList;

    @JSONField(name = "tab")
    @SerializedName("tab")
    private String tab;

    static {
        ReportUtil.addClassCallTime(-1750216779);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it are seen
     * by this object.
     */
    public List<DeliveryTimePoint> getBookTimeList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16238")) {
            return (List) change.ipc$dispatch("16238", new Object[]{this});
        }
        return this.bookTimePointList;
    }

    public void setBookTimeList(List<DeliveryTimePoint> bookTimePointList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16249")) {
            change.ipc$dispatch("16249", new Object[]{this, bookTimePointList});
            return;
        }
        this.bookTimePointList = bookTimePointList;
    }

    public String getTab() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16246")) {
            return (String) change.ipc$dispatch("16246", new Object[]{this});
        }
        return this.tab;
    }

    public void setTab(String tab) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16255")) {
            change.ipc$dispatch("16255", new Object[]{this, tab});
            return;
        }
        this.tab = tab;
    }
}
