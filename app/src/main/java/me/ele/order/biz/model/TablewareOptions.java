/*
 * Serializable tableware choices parsed from JSON, with package-private fields and read-only
 * getters.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TablewareOptions implements Serializable{
    @SerializedName("support_tableware")
    boolean isSupportTableware;
    /**
     * Named isSupportGreenPlan but bound to the cancel_tableware key. isSupportGreenPlan returns
     * it unchanged.
     */
    @SerializedName("cancel_tableware")
    boolean isSupportGreenPlan;
    @SerializedName("modified")
    boolean isModified;
    @SerializedName("remark")
    String remarks;
    @SerializedName("alert_text")
    String alertText;

    public String getRemarks() {
        return remarks;
    }

    public boolean isModified() {
        return isModified;
    }

    public boolean isSupportGreenPlan() {
        return isSupportGreenPlan;
    }

    public boolean isSupportTableware() {
        return isSupportTableware;
    }

    public String getAlertText() {
        return alertText;
    }
}
