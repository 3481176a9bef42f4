/*
 * Gson-mapped record of a phone number and an integer is_ninja flag, exposed through a getter and
 * a boolean check.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NinjaInfo {
    private static transient IpChange $ipChange;

    @SerializedName("phone_number")
    private String phoneNumber;

    /**
     * With no initializer, a missing is_ninja stays 0 and isNinjaUser returns false. Only exactly
     * 1 counts as true.
     */
    @SerializedName("is_ninja")
    private int isNinja;

    static {
        ReportUtil.addClassCallTime(-1332944632);
    }

    public String getPhoneNumber() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38231")) {
            return (String) change.ipc$dispatch("38231", new Object[]{this});
        }
        // Returned exactly as parsed, with no formatting, and null when the JSON lacks
        // phone_number.
        return phoneNumber;
    }

    public boolean isNinjaUser() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38238")) {
            return (Boolean) change.ipc$dispatch("38238", new Object[]{this});
        }
        return isNinja == 1;
    }
}
