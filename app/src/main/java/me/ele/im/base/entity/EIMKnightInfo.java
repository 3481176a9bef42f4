/*
 * Carries a knight id and a join time as a Gson-mapped data object with plain getters and setters.
 * As in the other entity classes, each method can be redirected to $ipChange first.
 */
package me.ele.im.base.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EIMKnightInfo {

    /**
     * SerializedName ties each field to the JSON key of the same name, so renaming a field does
     * not change the wire format.
     */
    @SerializedName("knightId")
    private String knightId;

    @SerializedName("joinInTime")
    private long joinInTime;

    static {
        ReportUtil.addClassCallTime(-220883597);
    }

    public String getKnightId() {
        if (AndroidInstantRuntime.support($ipChange, "67197")) {
            return (String) $ipChange.ipc$dispatch("67197", new Object[]{this});
        }
        return knightId;
    }

    public void setKnightId(String knightId) {
        if (AndroidInstantRuntime.support($ipChange, "67207")) {
            $ipChange.ipc$dispatch("67207", new Object[]{this, knightId});
            return;
        }
        this.knightId = knightId;
    }

    /**
     * Reads 0 when the JSON lacked joinInTime, because the field is a primitive long.
     */
    public long getJoinInTime() {
        if (AndroidInstantRuntime.support($ipChange, "67192")) {
            return (long) $ipChange.ipc$dispatch("67192", new Object[]{this});
        }
        return joinInTime;
    }

    public void setJoinInTime(long joinInTime) {
        if (AndroidInstantRuntime.support($ipChange, "67200")) {
            $ipChange.ipc$dispatch("67200", new Object[]{this, joinInTime});
            return;
        }

        this.joinInTime = joinInTime;
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "67211")) {
            return (String) $ipChange.ipc$dispatch("67211", new Object[]{this});
        }
        // Wraps joinInTime in quotes even though it is a number, so this text is for reading and
        // not for parsing back.
        return "EIMKnightInfo{" +
                "knightId='" + knightId + '\'' +
                ", joinInTime='" + joinInTime + '\'' +
                '}';
    }

    private static transient IpChange $ipChange;
}
