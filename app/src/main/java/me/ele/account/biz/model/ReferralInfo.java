/*
 * Gson model for referral details: a count, bonus total, amount and name, the referral code,
 * avatar, username and an enabled flag. It implements Serializable with a fixed serialVersionUID.
 * After parsing, only the enabled flag and the bonus amount can be changed, through the two
 * setters. Each accessor first defers to the instant-run hook when it supports that method id.
 */
package me.ele.account.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ReferralInfo implements Serializable {
    // Instant-run patch hook
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1955212371);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Fixed so that serialized data from this class still deserializes after compatible field
     * changes; changing it makes older data fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 5058037936392025750L;
    /**
     * Int fields default to 0 and string fields to null when their keys are absent from the JSON.
     */
    @SerializedName("refer_count")
    private int referCount;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("username")
    private String username;
    @SerializedName("refer_code")
    private String referCode;
    @SerializedName("total_bonus")
    private int totalBonus;
    /**
     * The only field besides bonusAmount that has a setter, so it can be toggled after parsing.
     */
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("bonus_amount")
    private int bonusAmount;
    @SerializedName("bonus_name")
    private String bonusName;

    public String getAvatar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25098")) {
            return (String) change.ipc$dispatch("25098", new Object[]{this});
        }
        return avatar;
    }

    public int getBonusAmount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25106")) {
            return (Integer) change.ipc$dispatch("25106", new Object[]{this});
        }
        return bonusAmount;
    }

    public boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25150")) {
            return (Boolean) change.ipc$dispatch("25150", new Object[]{this});
        }
        return enabled;
    }

    public String getReferCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25114")) {
            return (String) change.ipc$dispatch("25114", new Object[]{this});
        }
        return referCode;
    }

    public int getReferCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25118")) {
            return (Integer) change.ipc$dispatch("25118", new Object[]{this});
        }
        return referCount;
    }

    public int getTotalBonus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25131")) {
            return (Integer) change.ipc$dispatch("25131", new Object[]{this});
        }
        return totalBonus;
    }

    public String getUsername() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25134")) {
            return (String) change.ipc$dispatch("25134", new Object[]{this});
        }
        return username;
    }

    /**
     * When the hook handles this id, it receives the new value and the early return skips the
     * local write.
     */
    public void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25172")) {
            change.ipc$dispatch("25172", new Object[]{this, enabled});
            return;
        }
        this.enabled = enabled;
    }

    /**
     * Same hook-then-write order as setEnabled; there is no range check, so any int, negatives
     * included, is stored.
     */
    public void setBonusAmount(int bonusAmount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25157")) {
            change.ipc$dispatch("25157", new Object[]{this, bonusAmount});
            return;
        }
        this.bonusAmount = bonusAmount;
    }

    public String getBonusName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25110")) {
            return (String) change.ipc$dispatch("25110", new Object[]{this});
        }
        return bonusName;
    }
}
