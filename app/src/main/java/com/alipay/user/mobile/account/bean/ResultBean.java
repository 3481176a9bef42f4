/*
 * Carries the outcome of a request: a success flag, a result code and a message, with no checks
 * tying them together. Each getter and setter first tests through AndroidInstantRuntime whether
 * the static $ipChange hook supports its string key. When it does, the call goes to ipc$dispatch
 * with the receiver and any argument in an Object array, and the field is not used. The fields are
 * package-private, so code in the same package can reach them without that check.
 */
package com.alipay.user.mobile.account.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 请求结果
 */
public class ResultBean {
    private static transient IpChange $ipChange;

    /**
     * 是否成功
     */
    boolean success;

    /**
     * 结果码
     */
    String resultCode;

    /**
     * 结果信息
     */
    String message;

    static {
        // Runs once when the class is initialized.
        ReportUtil.addClassCallTime(-1830516278);
    }

    public boolean isSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161370")) {
            // A null dispatch result would throw NullPointerException when unboxed.
            return ((Boolean)ipChange.ipc$dispatch("161370", new Object[]{this})).booleanValue();
        }
        return success;
    }

    public void setSuccess(boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161417")) {
            ipChange.ipc$dispatch("161417", new Object[]{this, Boolean.valueOf(success)});
            // Skips the assignment, so success keeps its previous value, false by default.
            return;
        }
        this.success = success;
    }

    public String getResultCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161361")) {
            return (String)ipChange.ipc$dispatch("161361", new Object[]{this});
        }
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161401")) {
            ipChange.ipc$dispatch("161401", new Object[]{this, resultCode});
            return;
        }
        this.resultCode = resultCode;
    }

    public String getMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161358")) {
            return (String)ipChange.ipc$dispatch("161358", new Object[]{this});
        }
        return message;
    }

    public void setMessage(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161390")) {
            ipChange.ipc$dispatch("161390", new Object[]{this, message});
            return;
        }
        this.message = message;
    }
}
