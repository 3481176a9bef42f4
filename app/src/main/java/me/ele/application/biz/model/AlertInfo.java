/*
 * Holds an alert read from JSON: Gson fills the private fields from the keys named in each
 * @SerializedName, and callers read them through getters, with the integer availability flag
 * turned into a boolean. Each getter first asks AndroidInstantRuntime whether its key is
 * supported. If it is, the getter returns whatever the $ipChange handler gives instead of the
 * field.
 */
package me.ele.application.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AlertInfo implements Serializable {
    /**
     * Shared by every instance. When support reports nothing for a method's key, that method falls
     * through to its own body.
     */
    private static transient IpChange $ipChange;

    @SerializedName("is_available")
    private int available;

    @SerializedName("alert_text")
    private String alertText;

    @SerializedName("alert_title")
    private String alertTitle;

    @SerializedName("extra_delivery_fee")
    private double extraDeliveryFee;

    @SerializedName("notice_text")
    private String noticeText;

    static {
        ReportUtil.addClassCallTime(545194600);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Converts the flag rather than returning it, so callers never see the raw number.
     */
    public boolean isAvailable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106211")) {
            return (Boolean) change.ipc$dispatch("106211", new Object[]{this});
        }
        // Only the value 1 counts as available. Any other number, such as 2, gives false, and so
        // does 0, which the int keeps when the JSON key is absent.
        return available == 1;
    }

    public String getAlertText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106198")) {
            return (String) change.ipc$dispatch("106198", new Object[]{this});
        }
        return alertText;
    }

    public String getAlertTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106202")) {
            return (String) change.ipc$dispatch("106202", new Object[]{this});
        }
        return alertTitle;
    }

    public double getExtraDeliveryFee() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106204")) {
            return (Double) change.ipc$dispatch("106204", new Object[]{this});
        }
        return extraDeliveryFee;
    }

    public String getNoticeText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106208")) {
            return (String) change.ipc$dispatch("106208", new Object[]{this});
        }
        return noticeText;
    }
}
