/*
 * Serializable model of one delivery day read from JSON by Gson or fastjson, with the key tab
 * mapped to date and timePoints to its list of time slots. The day's selection is linked to its
 * slots: deselecting through setSelected clears every slot first. setSelectedDate changes only the
 * day's own flag and leaves the slots untouched.
 */
package me.ele.echeckout.placeorder.biz.subpage.time;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliveryDay implements Serializable {

    static {
        ReportUtil.addClassCallTime(1338516876);
        ReportUtil.addClassCallTime(1028243835);
    }

    @SerializedName("tab")
    @JSONField(name = "tab")
    private String date;

    @SerializedName("timePoints")
    @JSONField(name = "timePoints")
    private List<TimeSlot> timeList;

    private boolean isSelected;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setTimeList(List<TimeSlot> timeList) {
        this.timeList = timeList;
    }

    public List<TimeSlot> getTimeList() {
        // Never returns null. When no list is set, a new empty list is returned, so items added to
        // it are not kept on the day.
        return timeList == null ? new ArrayList<>() : timeList;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        if (!selected) {
            clearSelections();
        }
        isSelected = selected;
    }

    public void setSelectedDate(boolean selected) {
        isSelected = selected;
    }

    private void clearSelections() {
        if (timeList != null) {
            for (TimeSlot timeSlot : timeList) {
                timeSlot.setSelected(false);
            }
        }
    }
}
