/*
 * Gson model holding a single string parsed from the JSON code key, exposed read-only through
 * getCode.
 */
package me.ele.account.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 包含code字段
 */
public class CodeInfo2 {
    // Instant-run patch hook
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1169030399);
    }

    @SerializedName("code")
    private String code;

    public String getCode() {
        IpChange change = $ipChange;
        // If the hook claims this method id, its dispatched result replaces the field value.
        if (AndroidInstantRuntime.support(change, "25095")) {
            return (String) change.ipc$dispatch("25095", new Object[]{this});
        }
        return code;
    }
}
