/*
 * Holds one delivery day: a tab label, its list of DeliveryTime points, and a selection flag. Both
 * fastjson and Gson annotations map "time_points" and "tab", so either library can fill it.
 * Deselecting the day through setSelected also clears the selected flag of each time point, while
 * setSelectedDate changes only the day's own flag.
 */
package me.ele.booking.ui.checkout.dynamic.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliveryDate implements Serializable {

    private static transient IpChange $ipChange;
    @JSONField(name = "time_points")
    @SerializedName(value = "time_points")
    private List<DeliveryTime> timeList;
    @JSONField(name = "tab")
    @SerializedName(value = "tab")
    private String date;

    /**
     * Unlike the two fields above, this one has no JSON key annotation.
     */
    private boolean isSelected;

    public String getDate() {
        if (AndroidInstantRuntime.support($ipChange, "30525")) {
            return (String) $ipChange.ipc$dispatch("30525", new Object[]{this});
        }
        return this.date;
    }

    public List<DeliveryTime> getTimeList() {
        if (AndroidInstantRuntime.support($ipChange, "30536")) {
            return (List) $ipChange.ipc$dispatch("30536", new Object[]{this});
        }
        // A null list yields a new empty list that is not stored, so any items added to it are
        // lost.
        return this.timeList == null ? new ArrayList<>() : this.timeList;
    }

    public boolean isSelected() {
        if (AndroidInstantRuntime.support($ipChange, "30578")) {
            return ((Boolean) $ipChange.ipc$dispatch("30578", new Object[]{this})).booleanValue();
        }
        return this.isSelected;
    }

    public void setSelected(boolean isSelected) {
        if (AndroidInstantRuntime.support($ipChange, "30596")) {
            $ipChange.ipc$dispatch("30596", new Object[]{this, Boolean.valueOf(isSelected)});
        } else {
            // Only deselection touches the time points. Selecting a day leaves them as they were.
            if (!isSelected) {
                clearTimeStatus();
            }
            this.isSelected = isSelected;
        }
    }

    /**
     * Sets the flag alone and leaves time-point selections untouched, even when the flag is false.
     */
    public void setSelectedDate(boolean isSelected) {
        if (AndroidInstantRuntime.support($ipChange, "30615")) {
            $ipChange.ipc$dispatch("30615", new Object[]{this, Boolean.valueOf(isSelected)});
        } else {
            this.isSelected = isSelected;
        }
    }

    private void clearTimeStatus() {
        if (AndroidInstantRuntime.support($ipChange, "30507")) {
            $ipChange.ipc$dispatch("30507", new Object[]{this});
        } else if (this.timeList != null) {
            for (DeliveryTime deliveryTime : this.timeList) {
                deliveryTime.setSelected(false);
            }
        }
    }
}
