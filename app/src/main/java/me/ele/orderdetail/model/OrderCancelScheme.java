/*
 * Carries the result of an order-cancel request as read by fastjson: success and refresh flags, an
 * error code and message, and optional scheme, animation and toast strings, each bound to the JSON
 * key of the same name. Only getters are declared, so after parsing the values can change only
 * through the public fields. Each getter defers to the $ipChange hook when support accepts its
 * key; the two flag getters unbox the hook's Boolean result.
 */
package me.ele.orderdetail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OrderCancelScheme {
    private static transient IpChange $ipChange;
    @JSONField(name = "animation")
    public String animation;
    @JSONField(name = "errorCode")
    public String errorCode;
    @JSONField(name = "errorMsg")
    public String errorMsg;
    /**
     * Like resultStatus, this keeps the boolean default false when the JSON omits the key, while
     * the String fields stay null.
     */
    @JSONField(name = "refresh")
    public boolean refresh;
    @JSONField(name = "resultStatus")
    public boolean resultStatus;
    @JSONField(name = "scheme")
    public String scheme;
    @JSONField(name = "toast")
    public String toast;

    public String getScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1015")) {
            return (String) ipChange.ipc$dispatch("1015", new Object[]{this});
        }
        return this.scheme;
    }

    public String getAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "982")) {
            return (String) ipChange.ipc$dispatch("982", new Object[]{this});
        }
        return this.animation;
    }

    public String getToast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1029")) {
            return (String) ipChange.ipc$dispatch("1029", new Object[]{this});
        }
        return this.toast;
    }

    public boolean isRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1037")) {
            return ((Boolean) ipChange.ipc$dispatch("1037", new Object[]{this})).booleanValue();
        }
        return this.refresh;
    }

    /**
     * Callers cannot tell an explicit false from a missing resultStatus key, since both leave the
     * field false.
     */
    public boolean isResultStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1045")) {
            return ((Boolean) ipChange.ipc$dispatch("1045", new Object[]{this})).booleanValue();
        }
        return this.resultStatus;
    }

    public String getErrorCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "991")) {
            return (String) ipChange.ipc$dispatch("991", new Object[]{this});
        }
        return this.errorCode;
    }

    public String getErrorMsg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "995")) {
            return (String) ipChange.ipc$dispatch("995", new Object[]{this});
        }
        return this.errorMsg;
    }
}
