/*
 * Payload for a scheme request: a resultStatus flag, an error code and message, and a responseData
 * value kept as a raw String rather than parsed into a model, each mapped from the JSON key of the
 * same name. Its read-only accessors defer to $ipChange when support accepts their key.
 */
package me.ele.orderdetail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OrderSchemeData {
    private static transient IpChange $ipChange;
    @JSONField(name = "errorCode")
    public String errorCode;
    @JSONField(name = "errorMsg")
    public String errorMsg;
    /**
     * Kept as a plain String, so any structure inside it must be parsed by the caller; it is null
     * if nothing assigns it.
     */
    @JSONField(name = "responseData")
    public String responseData;
    @JSONField(name = "resultStatus")
    public boolean resultStatus;

    public String getResponseData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "973")) {
            return (String) ipChange.ipc$dispatch("973", new Object[]{this});
        }
        return this.responseData;
    }

    public boolean isResultStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "977")) {
            return ((Boolean) ipChange.ipc$dispatch("977", new Object[]{this})).booleanValue();
        }
        return this.resultStatus;
    }

    public String getErrorCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "957")) {
            return (String) ipChange.ipc$dispatch("957", new Object[]{this});
        }
        return this.errorCode;
    }

    public String getErrorMsg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "960")) {
            return (String) ipChange.ipc$dispatch("960", new Object[]{this});
        }
        return this.errorMsg;
    }
}
