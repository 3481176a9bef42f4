/*
 * Carries the outcome of a call as a success flag, a result code and a message, each with a getter
 * and setter. Each accessor first asks the instant runtime whether a patch is registered under its
 * own string key. If one is, it hands the call and its arguments to that patch instead of touching
 * the field. The fields default to false and empty strings, not null.
 */
package com.alipay.user.mobile.account.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * Serializable through its base as well; the static transient hook is not written out with an
 * instance.
 */
public class MobileSecurityResult extends ToString implements Serializable {
    // Hot-patch hook; looked up by name by the instant runtime
    private static transient IpChange $ipChange;

    public boolean success = false;

    public String resultCode = "";

    public String message = "";

    static {
        ReportUtil.addClassCallTime(422585543);
        ReportUtil.addClassCallTime(1028243835);
    }

    public void setSuccess(boolean success) {
        IpChange change = $ipChange;
        // When a patch handles the setter, this method returns without writing the field, so any
        // change is up to the patch.
        if (AndroidInstantRuntime.support(change, "161512")) {
            change.ipc$dispatch("161512", new Object[]{this, success});
            return;
        }
        this.success = success;
    }

    public boolean isSuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161464")) {
            // The patch result is cast to Boolean and unboxed, so it must be non-null here.
            return (Boolean) change.ipc$dispatch("161464", new Object[]{this});
        }
        return success;
    }

    public void setResultCode(String resultCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161483")) {
            change.ipc$dispatch("161483", new Object[]{this, resultCode});
            return;
        }
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161454")) {
            return (String) change.ipc$dispatch("161454", new Object[]{this});
        }
        return resultCode;
    }

    public void setMessage(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161473")) {
            change.ipc$dispatch("161473", new Object[]{this, message});
            return;
        }
        this.message = message;
    }

    public String getMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161443")) {
            return (String) change.ipc$dispatch("161443", new Object[]{this});
        }
        return message;
    }

}
