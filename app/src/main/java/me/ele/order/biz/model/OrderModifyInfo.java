/*
 * Holds order-modification data that Gson parses from JSON: an alert text, a modified flag, a
 * phone number and an integer support flag. The two boolean accessors turn the raw values into
 * answers. Every accessor first defers to the static $ipChange hook when the hook supports that
 * accessor's key.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class OrderModifyInfo implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * The field is named alterText while its JSON key is "alert_text"; getAlterText returns it
     * unchanged.
     */
    @SerializedName("alert_text")
    String alterText;
    @SerializedName("modified")
    boolean modified;
    @SerializedName("phone_number")
    String phoneNumber;
    @SerializedName("is_support_modify")
    int supportModify;

    static {
        ReportUtil.addClassCallTime(-1434793835);
        ReportUtil.addClassCallTime(1028243835);
    }

    public boolean isModified() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38941")) {
            return (Boolean) change.ipc$dispatch("38941", new Object[]{this});
        }
        // This gives the same result as returning modified itself. It is false when the key was
        // absent, because the boolean then keeps its default.
        return true == modified;
    }

    public String getPhoneNumber() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38933")) {
            return (String) change.ipc$dispatch("38933", new Object[]{this});
        }
        return phoneNumber;
    }

    public boolean supportModify() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38947")) {
            return (Boolean) change.ipc$dispatch("38947", new Object[]{this});
        }
        // Only 1 means modification is supported. A missing key leaves 0, which reads as
        // unsupported.
        return supportModify == 1;
    }

    public String getAlterText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38926")) {
            return (String) change.ipc$dispatch("38926", new Object[]{this});
        }
        return alterText;
    }
}
