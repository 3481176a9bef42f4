/*
 * Holds one date tab of delivery options parsed from JSON, with its list of DeliveryTimeSlot
 * entries and a selection flag. Deselecting the date through setSelected also deselects every slot
 * in its list, while setSelectedDate changes only the date's own flag. clone makes a copy whose
 * slot list holds cloned slot objects rather than the original ones.
 */
package me.ele.echeckout.placeorder.biz.subpage.time;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliveryDate2 implements Serializable, Cloneable {
    private static transient IpChange $ipChange;
    /**
     * The display date is read from the JSON key tab, not from a key named date.
     */
    @SerializedName("tab")
    @JSONField(name = "tab")
    private String date;
    @SerializedName("tabAtmo")
    @JSONField(name = "tabAtmo")
    private String tabAtmo;
    @SerializedName("timePoints")
    @JSONField(name = "timePoints")
    private List<DeliveryTimeSlot> timeList;
    /**
     * Unlike the fields above, this one has no name-mapping annotation; it is changed through
     * setSelected and setSelectedDate.
     */
    private boolean isSelected;

    public void setDate(String date) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32247")) {
            change.ipc$dispatch("32247", new Object[]{this, date});
            return;
        }
        this.date = date;
    }

    public String getDate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32213")) {
            return (String) change.ipc$dispatch("32213", new Object[]{this});
        }
        return date;
    }

    public String getTabAtmo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32222")) {
            return (String) change.ipc$dispatch("32222", new Object[]{this});
        }
        return tabAtmo;
    }

    public void setTabAtmo(String tabAtmo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32266")) {
            change.ipc$dispatch("32266", new Object[]{this, tabAtmo});
            return;
        }
        this.tabAtmo = tabAtmo;
    }

    public void setTimeList(List<DeliveryTimeSlot> timeList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32269")) {
            change.ipc$dispatch("32269", new Object[]{this, timeList});
            return;
        }
        this.timeList = timeList;
    }

    public List<DeliveryTimeSlot> getTimeList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32230")) {
            return (List) change.ipc$dispatch("32230", new Object[]{this});
        }
        // On each call a null list is replaced by a new empty list, so items added to the returned
        // list are not stored in this object unless setTimeList was given a list first.
        return timeList == null ? new ArrayList<>() : timeList;
    }

    public boolean isSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32241")) {
            return (Boolean) change.ipc$dispatch("32241", new Object[]{this});
        }
        return isSelected;
    }

    public void setSelected(boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32253")) {
            change.ipc$dispatch("32253", new Object[]{this, selected});
            return;
        }
        // Only deselection cascades: setSelected(false) clears every slot's flag, while
        // setSelected(true) leaves the slots as they are, so the chosen slot has to be marked on
        // its own.
        if (!selected) {
            clearTimeSelections();
        }
        isSelected = selected;
    }

    /**
     * Unlike setSelected, this changes only the date's own flag; setSelectedDate(false) leaves any
     * selected slot in the list still selected.
     */
    public void setSelectedDate(boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32261")) {
            change.ipc$dispatch("32261", new Object[]{this, selected});
            return;
        }
        this.isSelected = selected;
    }

    private void clearTimeSelections() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32194")) {
            change.ipc$dispatch("32194", new Object[]{this});
            return;
        }
        if (timeList != null) {
            for (DeliveryTimeSlot timeSlot : timeList) {
                timeSlot.setSelected(false);
            }
        }
    }

    @Override
    protected DeliveryDate2 clone() throws CloneNotSupportedException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32202")) {
            return (DeliveryDate2) change.ipc$dispatch("32202", new Object[]{this});
        }
        // super.clone copies every field by reference, tabAtmo included; the steps below give the
        // copy a new slot list.
        DeliveryDate2 date2 = (DeliveryDate2) super.clone();
        date2.setDate(getDate());
        date2.setSelected(isSelected());
        // A null slot list becomes an empty list in the copy; each element is cloned, so a null
        // element in the list would throw here.
        List<DeliveryTimeSlot> timeList = new ArrayList<>();
        if (this.timeList != null) {
            for (DeliveryTimeSlot timeSlot : this.timeList) {
                timeList.add(timeSlot.clone());
            }
        }
        date2.setTimeList(timeList);
        return date2;
    }
}
