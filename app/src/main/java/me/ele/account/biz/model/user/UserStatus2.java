/*
 * Gson wrapper for a single "status" flag, stored as a boxed Boolean and accessed through a getter
 * and setter that defer to the static $ipChange hook when it supports their string id.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UserStatus2 {
    private static transient IpChange $ipChange;

    /**
     * Null when the key is absent, which is distinct from false; unboxing null into a boolean
     * throws NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

    static {
        ReportUtil.addClassCallTime(2052804585);
    }

    public Boolean getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25166")) {
            return (Boolean) ipChange.ipc$dispatch("25166", new Object[]{this});
        }
        return status;
    }

    public void setStatus(Boolean status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25184")) {
            ipChange.ipc$dispatch("25184", new Object[]{this, status});
        } else {
            // Written only when the hook declines, and null is accepted.
            this.status = status;
        }
    }

}
