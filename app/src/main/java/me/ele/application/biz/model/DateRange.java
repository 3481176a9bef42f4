/*
 * Gson-mapped holder for a date range: a start date, an end date and a type, each bound to the
 * JSON key of the same name. The fields are boxed Long, so a key absent from the JSON leaves its
 * field null and the getter returns null; unboxing that result without a check would throw. Each
 * accessor first lets the IpChange hook handle the call and returns early if it does.
 */
package me.ele.application.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DateRange {
    /**
     * Static and transient, so Gson neither reads nor writes it as part of the range.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-319623277);
    }

    @SerializedName("endDate")
    private Long endDate;
    @SerializedName("startDate")
    private Long startDate;
    @SerializedName("type")
    private Long type;

    public Long getEndDate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43216")) {
            return (Long) change.ipc$dispatch("43216", new Object[]{this});
        }
        return endDate;
    }

    /**
     * Stores the value as given; nothing here checks it against startDate.
     */
    public void setEndDate(Long endDate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43232")) {
            change.ipc$dispatch("43232", new Object[]{this, endDate});
            return;
        }
        this.endDate = endDate;
    }

    public Long getStartDate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43224")) {
            return (Long) change.ipc$dispatch("43224", new Object[]{this});
        }
        return startDate;
    }

    public void setStartDate(Long startDate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43243")) {
            change.ipc$dispatch("43243", new Object[]{this, startDate});
            return;
        }
        this.startDate = startDate;
    }

    public Long getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43227")) {
            return (Long) change.ipc$dispatch("43227", new Object[]{this});
        }
        return type;
    }

    public void setType(Long type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43247")) {
            change.ipc$dispatch("43247", new Object[]{this, type});
            return;
        }
        this.type = type;
    }
}
