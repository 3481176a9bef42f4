/*
 * Serializable tableware settings parsed by Gson, exposing support flags plus alert, remind and
 * remark texts through getters.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TablewareInfo implements Serializable {
    /**
     * Sent as an integer flag. supportModify() treats only 1 as true, so 0, any other value, or a
     * missing key means false.
     */
    @SerializedName("is_support_modify")
    int supportModify;
    @SerializedName("support_tableware")
    boolean isSupportTableware;
    /**
     * Read from the cancel_tableware key and exposed through isSupportGreenPlan.
     */
    @SerializedName("cancel_tableware")
    boolean isSupportGreenPlan;
    @SerializedName("alert_text")
    String alertText;
    @SerializedName("remark")
    String remarks;
    @SerializedName("modified")
    boolean modified;
    @SerializedName("remind_text")
    String remindText;

    public boolean isModified() {
        // Returns the value of modified unchanged; it is false when the key is absent.
        return true == modified ? true : false;
    }

    public String getRemarks() {
        return remarks;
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

    public String getRemindText() {
        return remindText;
    }

    /**
     * 是否支持修改
     */
    public boolean supportModify() {
        return supportModify == 1 ? true : false;
    }
}
