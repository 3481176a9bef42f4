/*
 * Reply to an issue submission, filled by fastjson or Gson from the "code" and "msg" keys.
 * isSuccess compares the code with the string "200". toMap copies both fields into a new map so
 * they can be passed on as plain strings.
 */
package me.ele.component.mist.issue;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class IssueResponse {
    private static transient IpChange $ipChange;

    /**
     * Compared as an exact string, so only "200" counts as success; "0200", " 200" or a null code
     * do not.
     */
    public static final String SUCCESS_CODE = "200";
    @JSONField(name = "code")
    @SerializedName("code")
    public String code;
    @JSONField(name = "msg")
    @SerializedName("msg")
    public String msg;

    static {
        ReportUtil.addClassCallTime(-70833746);
    }

    public String getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48560")) {
            return (String) change.ipc$dispatch("48560", new Object[]{this});
        }

        return code;
    }

    public String getMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48567")) {
            return (String) change.ipc$dispatch("48567", new Object[]{this});
        }

        return msg;
    }

    public void setCode(String code) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48577")) {
            change.ipc$dispatch("48577", new Object[]{this, code});
            return;
        }

        this.code = code;
    }

    public void setMsg(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48582")) {
            change.ipc$dispatch("48582", new Object[]{this, msg});
            return;
        }

        this.msg = msg;
    }

    public boolean isSuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48573")) {
            return (Boolean) change.ipc$dispatch("48573", new Object[]{this});
        }

        // Calling equals on the constant means a null code gives false instead of throwing.
        return SUCCESS_CODE.equals(getCode());
    }

    public Map<String, String> toMap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48586")) {
            return (Map) change.ipc$dispatch("48586", new Object[]{this});
        }

        // A new HashMap on every call, so changing it does not change this response. Fields that
        // are null are stored as null values under their keys.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

}
