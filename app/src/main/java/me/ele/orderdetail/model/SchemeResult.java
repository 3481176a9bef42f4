/*
 * Holds a result reply read from JSON: a responseData string, a resultStatus flag, and an error
 * code and message, all mapped by @JSONField. There are no setters. Each getter checks the static
 * $ipChange through AndroidInstantRuntime.support with its key and returns either the ipc$dispatch
 * result or the field.
 */
package me.ele.orderdetail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SchemeResult {
    private static transient IpChange $ipChange;

    /**
     * Kept as a raw String; nothing in this class parses it further.
     */
    @JSONField(name = "responseData")
    public String responseData;

    /**
     * Primitive boolean, so an absent key reads as false.
     */
    @JSONField(name = "resultStatus")
    public boolean resultStatus;

    @JSONField(name = "errorCode")
    public String errorCode;

    @JSONField(name = "errorMsg")
    public String errorMsg;

    public String getResponseData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29827")) {
            return (String) change.ipc$dispatch("29827", new Object[]{this});
        }
        return responseData;
    }

    public boolean isResultStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29844")) {
            // The (Boolean) cast unboxes the dispatched value, so a null result would throw
            // NullPointerException here.
            return (Boolean) change.ipc$dispatch("29844", new Object[]{this});
        }
        return resultStatus;
    }

    public String getErrorCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29813")) {
            return (String) change.ipc$dispatch("29813", new Object[]{this});
        }
        return errorCode;
    }

    public String getErrorMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29823")) {
            return (String) change.ipc$dispatch("29823", new Object[]{this});
        }
        return errorMsg;
    }
}
