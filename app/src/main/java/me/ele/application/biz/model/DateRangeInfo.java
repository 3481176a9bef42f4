/*
 * Holds a date range read from JSON under the keys endDate, startDate and type, exposed through
 * plain getters and setters. Every accessor first asks AndroidInstantRuntime whether $ipChange
 * supports its key. If it does, the call and its arguments go to ipc$dispatch and the field is not
 * touched.
 */
package me.ele.application.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public class DateRangeInfo {
    private static transient IpChange $ipChange;
    /**
     * All three fields are boxed Long, so a key missing from the JSON leaves null here, and
     * unboxing a getter's result into a long would then throw NullPointerException.
     */
    @SerializedName("endDate")
    private Long endDate;
    @SerializedName("startDate")
    private Long startDate;
    @SerializedName("type")
    private Long type;

    public Long getEndDate() {
        if (AndroidInstantRuntime.support($ipChange, "37532")) {
            return (Long) $ipChange.ipc$dispatch("37532", new Object[]{this});
        }
        return this.endDate;
    }

    public void setEndDate(Long l) {
        // Returning right after dispatch leaves the field unchanged when the call is handed off.
        if (AndroidInstantRuntime.support($ipChange, "37551")) {
            $ipChange.ipc$dispatch("37551", new Object[]{this, l});
            return;
        }
        this.endDate = l;
    }

    public Long getStartDate() {
        if (AndroidInstantRuntime.support($ipChange, "37541")) {
            return (Long) $ipChange.ipc$dispatch("37541", new Object[]{this});
        }
        return this.startDate;
    }

    public void setStartDate(Long l) {
        if (AndroidInstantRuntime.support($ipChange, "37556")) {
            $ipChange.ipc$dispatch("37556", new Object[]{this, l});
            return;
        }
        this.startDate = l;
    }

    public Long getType() {
        if (AndroidInstantRuntime.support($ipChange, "37548")) {
            return (Long) $ipChange.ipc$dispatch("37548", new Object[]{this});
        }
        return this.type;
    }

    public void setType(Long l) {
        if (AndroidInstantRuntime.support($ipChange, "37561")) {
            $ipChange.ipc$dispatch("37561", new Object[]{this, l});
            return;
        }
        this.type = l;
    }
}
