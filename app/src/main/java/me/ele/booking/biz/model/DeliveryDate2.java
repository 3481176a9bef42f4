/*
 * Models one date tab and its delivery time slots, bound from the tab and time_points keys by both
 * fastjson and Gson. The selected flag is local state. Deselecting through setSelected also clears
 * every slot's flag, while setSelectedDate changes only the date's own flag.
 */
package me.ele.booking.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliveryDate2 implements Serializable {

    @JSONField(name = "tab")
    @SerializedName("tab")
    private String date;

    @JSONField(name = "time_points")
    @SerializedName("time_points")
    private List<DeliveryTimeSlot> timeList;

    private boolean isSelected = false;

    public String getDate() {
        return date;
    }

    /**
     * Never returns null: when the list is missing, it returns a fresh empty list, and additions
     * to that list are not kept.
     */
    public List<DeliveryTimeSlot> getTimeList() {
        return timeList == null ? new ArrayList<>() : timeList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        if (!selected) {
            clearTimeSelection();
        }
        isSelected = selected;
    }

    public void setSelectedDate(boolean selected) {

        isSelected = selected;
    }

    private void clearTimeSelection() {
        if (timeList != null) {
            for (DeliveryTimeSlot time : timeList) {
                time.setSelected(false);
            }
        }
    }
}
