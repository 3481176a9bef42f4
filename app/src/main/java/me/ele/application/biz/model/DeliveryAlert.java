/*
 * Carries a delivery alert's title, text, notice text, extra delivery fee and availability flag as
 * read from JSON, with read-only getters. Each getter defers to $ipChange.ipc$dispatch when
 * AndroidInstantRuntime reports support for its key, then casts and unboxes the dispatched result.
 * Otherwise it returns the field.
 */
package me.ele.application.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryAlert implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("alert_text")
    private String alertText;
    @SerializedName("alert_title")
    private String alertTitle;
    /**
     * Kept as an int and exposed only through isAvailable, never as the raw number.
     */
    @SerializedName("is_available")
    private int available;
    /**
     * A primitive double, so a missing key reads back as 0.0 rather than null.
     */
    @SerializedName("extra_delivery_fee")
    private double extraDeliveryFee;
    @SerializedName("notice_text")
    private String noticeText;

    public boolean isAvailable() {
        if (AndroidInstantRuntime.support($ipChange, "89721")) {
            return ((Boolean) $ipChange.ipc$dispatch("89721", new Object[]{this})).booleanValue();
        } else if (this.available == 1) {
            return true;
        } else {
            return false;
        }
    }

    public String getAlertText() {
        if (AndroidInstantRuntime.support($ipChange, "89704")) {
            return (String) $ipChange.ipc$dispatch("89704", new Object[]{this});
        }
        return this.alertText;
    }

    public String getAlertTitle() {
        if (AndroidInstantRuntime.support($ipChange, "89707")) {
            return (String) $ipChange.ipc$dispatch("89707", new Object[]{this});
        }
        return this.alertTitle;
    }

    public double getExtraDeliveryFee() {
        if (AndroidInstantRuntime.support($ipChange, "89710")) {
            return ((Double) $ipChange.ipc$dispatch("89710", new Object[]{this})).doubleValue();
        }
        return this.extraDeliveryFee;
    }

    public String getNoticeText() {
        if (AndroidInstantRuntime.support($ipChange, "89717")) {
            return (String) $ipChange.ipc$dispatch("89717", new Object[]{this});
        }
        return this.noticeText;
    }
}
