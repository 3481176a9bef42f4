/*
 * Result object holding a string code and message, which Gson maps to the JSON keys "code" and
 * "msg". It is built with the two-argument constructor and can be changed later through its
 * setters. Each accessor first asks the runtime whether a replacement exists for its key; if one
 * does, it returns or acts through that replacement instead of the field.
 */
package me.ele.component.mist.issue;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ApiResult {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(673457574);
    }

    @SerializedName("code")
    private String code;

    @SerializedName("msg")
    private String msg;

    /**
     * Both arguments are stored as given, null included, and nothing checks them.
     */
    public ApiResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48557")) {
            return (String) change.ipc$dispatch("48557", new Object[]{this});
        }

        return code;
    }

    public String getMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48564")) {
            return (String) change.ipc$dispatch("48564", new Object[]{this});
        }

        return msg;
    }

    public void setCode(String code) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48569")) {
            change.ipc$dispatch("48569", new Object[]{this, code});
            return;
        }

        this.code = code;
    }

    public void setMsg(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48574")) {
            change.ipc$dispatch("48574", new Object[]{this, msg});
            return;
        }

        this.msg = msg;
    }
}
