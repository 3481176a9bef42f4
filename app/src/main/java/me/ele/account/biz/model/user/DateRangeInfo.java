/*
 * Holds three nullable Long values, endDate, startDate and type, that Gson fills from the JSON
 * keys of the same names. RedPacketInfo and SettingsInfo each keep one of these as their redBadge.
 * Each getter and setter first asks AndroidInstantRuntime.support whether the static $ipChange
 * handler takes its string id. If it does, the call goes to ipc$dispatch with this and any
 * argument; otherwise the field is read or written directly.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DateRangeInfo {

    /**
     * Static and transient, so Gson's default exclusion rules leave it out of both parsing and
     * output. It starts as null.
     */
    private static transient IpChange $ipChange = null;

    /**
     * Boxed Long, so a key absent from the JSON leaves this null. Callers must check it before
     * unboxing.
     */
    @SerializedName("endDate")
    private Long endDate;

    @SerializedName("startDate")
    private Long startDate;

    @SerializedName("type")
    private Long type;

    static {
        ReportUtil.addClassCallTime(453311434);
    }

    public Long getEndDate() {
        IpChange ipChange = $ipChange;
        return (Long) (AndroidInstantRuntime.support(ipChange, "25142") ? ipChange.ipc$dispatch("25142", new Object[]{this}) : this.endDate);
    }

    public void setEndDate(Long endDate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25205")) {
            ipChange.ipc$dispatch("25205", new Object[]{this, endDate});
        } else {
            this.endDate = endDate;
        }
    }

    public Long getStartDate() {
        IpChange ipChange = $ipChange;
        return (Long) (AndroidInstantRuntime.support(ipChange, "25173") ? ipChange.ipc$dispatch("25173", new Object[]{this}) : this.startDate);
    }

    public void setStartDate(Long startDate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25215")) {
            ipChange.ipc$dispatch("25215", new Object[]{this, startDate});
        } else {
            this.startDate = startDate;
        }
    }

    public Long getType() {
        IpChange ipChange = $ipChange;
        return (Long) (AndroidInstantRuntime.support(ipChange, "25193") ? ipChange.ipc$dispatch("25193", new Object[]{this}) : this.type);
    }

    public void setType(Long type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25224")) {
            ipChange.ipc$dispatch("25224", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }
}
