/*
 * Carries a code and msg pair, mapped for both fastjson and Gson under the same keys. isSuccess
 * compares the code with the string "200" through getCode, so a null code or a variant such as "
 * 200" counts as failure. toMap copies both fields into a new HashMap keyed "code" and "msg",
 * nulls included. The setters let a result be built or changed after parsing.
 */
package me.ele.search.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedbackResult {
    /**
     * Compared as a string, so success depends on the server sending exactly "200".
     */
    public static final String SUCCES_CODE = "200";

    // When set by the hotfix runtime, calls are dispatched to the patched implementation.
    public static transient volatile IpChange $ipChange;
    @JSONField(name = "code")
    @SerializedName("code")
    public String code;
    @JSONField(name = "msg")
    @SerializedName("msg")
    public String msg;

    static {
        ReportUtil.addClassCallTime(1218175843);
    }

    public String getCode() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.code;
        }
        return (String) ipChange.ipc$dispatch("getCode.()Ljava/lang/String;", new Object[]{this});
    }

    public String getMsg() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.msg;
        }
        return (String) ipChange.ipc$dispatch("getMsg.()Ljava/lang/String;", new Object[]{this});
    }

    public void setCode(String code) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.code = code;
        } else {
            ipChange.ipc$dispatch("setCode.(Ljava/lang/String;)V", new Object[]{this, code});
        }
    }

    public void setMsg(String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.msg = msg;
        } else {
            ipChange.ipc$dispatch("setMsg.(Ljava/lang/String;)V", new Object[]{this, msg});
        }
    }

    public boolean isSuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Calling equals on the constant means a null code simply gives false instead of
            // throwing.
            return SUCCES_CODE.equals(getCode());
        }
        return ((Boolean) ipChange.ipc$dispatch("isSuccess.()Z", new Object[]{this})).booleanValue();
    }

    public Map<String, String> toMap() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("toMap.()Ljava/util/Map;", new Object[]{this});
        }
        // A new map on every call, so changes to it never reach this object; HashMap also accepts
        // the null values that unset fields put in.
        Map<String, String> map = new HashMap<>();
        map.put("code", this.code);
        map.put("msg", this.msg);
        return map;
    }
}
