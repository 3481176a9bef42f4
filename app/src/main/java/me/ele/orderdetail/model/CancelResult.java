/*
 * Holds the outcome of a cancel request as parsed by fastjson, with each @JSONField naming the
 * JSON key that fills the public field beside it. Every getter first asks AndroidInstantRuntime
 * whether the shared static $ipChange hook supports its string key. If it does, the call is handed
 * to ipc$dispatch and that result is returned; otherwise the getter reads the field directly.
 */
package me.ele.orderdetail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CancelResult {
    /**
     * Static and shared by every instance, and read at the top of each getter; transient marks it
     * to be skipped by serializers.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is initialized and before any instance exists.
        ReportUtil.addClassCallTime(1753342617);
    }

    @JSONField(name = "errorCode")
    public String errorCode;
    @JSONField(name = "errorMsg")
    public String errorMsg;
    /**
     * The two flags are primitives, so when a response omits refresh or resultStatus they keep
     * Java's default false, and a missing key reads the same as an explicit false.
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
        if (AndroidInstantRuntime.support(ipChange, "36806")) {
            // The arguments travel as an Object array with the receiver first, and the returned
            // Object is cast back to the getter's type.
            return (String) ipChange.ipc$dispatch("36806", new Object[]{this});
        }
        return this.scheme;
    }

    public String getToast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36818")) {
            return (String) ipChange.ipc$dispatch("36818", new Object[]{this});
        }
        return this.toast;
    }

    public boolean isRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36833")) {
            return ((Boolean) ipChange.ipc$dispatch("36833", new Object[]{this})).booleanValue();
        }
        return this.refresh;
    }

    public boolean isResultStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36843")) {
            return ((Boolean) ipChange.ipc$dispatch("36843", new Object[]{this})).booleanValue();
        }
        return this.resultStatus;
    }

    public String getErrorCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36792")) {
            return (String) ipChange.ipc$dispatch("36792", new Object[]{this});
        }
        return this.errorCode;
    }

    public String getErrorMsg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36797")) {
            return (String) ipChange.ipc$dispatch("36797", new Object[]{this});
        }
        return this.errorMsg;
    }
}
