/*
 * One delivery day tab and its time points, with a selection flag kept only on the client.
 * Deselecting a day also clears the flag on each of its times, while selecting it leaves the times
 * as they were.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliveryDay implements Serializable {
    @SerializedName("tab")
    private String date;
    @SerializedName("time_points")
    private List<DeliveryTime> timeList;

    private boolean isSelected = false;

    public String getDate() {
        return date;
    }

    public List<DeliveryTime> getTimeList() {
        // Returns a new, unstored empty list when none was parsed.
        return timeList == null ? new ArrayList<DeliveryTime>() : timeList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        // Only deselecting cascades; setSelected(true) keeps any time already selected within the
        // day.
        if (!isSelected) {
            clearSelection();
        }
        this.isSelected = isSelected;
    }

    private void clearSelection() {
        // With no parsed times there is nothing to clear.
        if (null == timeList) {
            return;
        }
        for (DeliveryTime deliveryTime : timeList) {
            deliveryTime.setSelected(false);
        }
    }
}
