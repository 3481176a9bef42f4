/*
 * Describes one tab of the delivery-time picker: a tab label, a companion "tabAtmo" string, and
 * the list of bookable delivery time slots shown under that tab. Fields are mapped by both
 * fastjson and Gson from the annotated JSON names. Each accessor first offers the call to the
 * shared $ipChange hook and falls back to a plain field read or write.
 */
package me.ele.newretail.submit.biz.deliverytime.a;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeliveryTimeTabInfo implements Serializable {
    /**
     * Shared across all instances and kept out of serialization; when it supports a method's key,
     * the accessor's body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Filled from the "bookTimePointList" key; each element may itself carry nested slots that
     * form a collapsed section.
     */
    @JSONField(name = "bookTimePointList")
    @SerializedName("bookTimePointList")
    private List<DeliveryTimeSlot> bookTimePointList;
    @JSONField(name = "tab")
    @SerializedName("tab")
    private String tab;
    @JSONField(name = "tabAtmo")
    @SerializedName("tabAtmo")
    private String tabAtmo;

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * tab. It is null when the payload had no such list.
     */
    public List<DeliveryTimeSlot> getBookTimeList() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10098") ? (List) ipChange.ipc$dispatch("10098", new Object[]{this}) : this.bookTimePointList;
    }

    /**
     * Keeps the caller's list by reference, with no copying or null check. To detach a tab's slots
     * from the source, clone each DeliveryTimeSlot first.
     */
    public void setBookTimeList(List<DeliveryTimeSlot> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10111")) {
            ipChange.ipc$dispatch("10111", new Object[]{this, list});
            return;
        }
        this.bookTimePointList = list;
    }

    public String getTabAtmo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10109") ? (String) ipChange.ipc$dispatch("10109", new Object[]{this}) : this.tabAtmo;
    }

    public void setTabAtmo(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10118")) {
            ipChange.ipc$dispatch("10118", new Object[]{this, str});
            return;
        }
        this.tabAtmo = str;
    }

    public String getTab() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10102") ? (String) ipChange.ipc$dispatch("10102", new Object[]{this}) : this.tab;
    }

    public void setTab(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10115")) {
            ipChange.ipc$dispatch("10115", new Object[]{this, str});
            return;
        }
        this.tab = str;
    }
}
