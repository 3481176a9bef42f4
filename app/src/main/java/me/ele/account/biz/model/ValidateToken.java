/*
 * Carries one validate_token string read from JSON by Gson; the class has no setter, so the value
 * arrives through deserialization or the dispatch hook.
 */
package me.ele.account.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ValidateToken {
    private static transient IpChange $ipChange;
    @SerializedName("validate_token")
    private String validateToken;

    static {
        ReportUtil.addClassCallTime(-889275852);
    }

    public String getValidateToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25125")) {
            return (String) ipChange.ipc$dispatch("25125", new Object[]{this});
        }
        // Null when the JSON has no validate_token key, because Gson leaves absent String fields
        // at their default.
        return this.validateToken;
    }
}
