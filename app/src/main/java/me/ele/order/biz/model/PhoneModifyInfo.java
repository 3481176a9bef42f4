/*
 * Phone number data mapped from JSON, with flags for whether the number may be modified and has
 * been modified, plus alert text.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhoneModifyInfo implements Serializable {
    @SerializedName("phone_number")
    String phoneNumber;
    @SerializedName("is_support_modify")
    int supportModify;
    @SerializedName("alert_text")
    String alterText;
    @SerializedName("modified")
    boolean modified;

    public boolean isModified() {
        return true == modified;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Only the value 1 counts as supported, so 0, 2 or a missing field all give false.
     */
    public boolean supportModify() {
        return supportModify == 1;
    }

    public String getAlterText() {
        return alterText;
    }
}
