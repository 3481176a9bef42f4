/*
 * Holds one JSON reply: fastjson's @JSONField names map its keys onto seven public fields, which
 * getters read back without changing them. Each getter first asks AndroidInstantRuntime.support
 * whether the shared static $ipChange handles that getter's string key. If so, the call goes to
 * ipc$dispatch with this as the only argument and its result is returned; otherwise the field
 * itself is returned. There are no setters, so values arrive only by deserialization or by direct
 * writes to the public fields.
 */
package me.ele.orderdetail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OrderCancelSchemeData {
    /**
     * Static, so one hook serves the whole class rather than any deserialized instance, and every
     * accessor reads it before touching its field.
     */
    private static transient IpChange $ipChange;

    @JSONField(name = "scheme")
    public String scheme;

    @JSONField(name = "animation")
    public String animation;

    @JSONField(name = "toast")
    public String toast;

    /**
     * Primitive boolean, so a reply without this key leaves it false rather than null;
     * resultStatus below behaves the same way.
     */
    @JSONField(name = "refresh")
    public boolean refresh;

    @JSONField(name = "resultStatus")
    public boolean resultStatus;

    @JSONField(name = "errorCode")
    public String errorCode;

    @JSONField(name = "errorMsg")
    public String errorMsg;

    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29850")) {
            return (String) change.ipc$dispatch("29850", new Object[]{this});
        }
        return scheme;
    }

    public String getAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29803")) {
            return (String) change.ipc$dispatch("29803", new Object[]{this});
        }
        return animation;
    }

    public String getToast() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29855")) {
            return (String) change.ipc$dispatch("29855", new Object[]{this});
        }
        return toast;
    }

    public boolean isRefresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29859")) {
            return (Boolean) change.ipc$dispatch("29859", new Object[]{this});
        }
        return refresh;
    }

    public boolean isResultStatus() {
        IpChange change = $ipChange;
        // The (Boolean) cast unboxes the dispatched result, so a null result from ipc$dispatch
        // would throw NullPointerException here instead of reading as false.
        if (AndroidInstantRuntime.support(change, "29866")) {
            return (Boolean) change.ipc$dispatch("29866", new Object[]{this});
        }
        return resultStatus;
    }

    public String getErrorCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29818")) {
            return (String) change.ipc$dispatch("29818", new Object[]{this});
        }
        return errorCode;
    }

    public String getErrorMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29834")) {
            return (String) change.ipc$dispatch("29834", new Object[]{this});
        }
        return errorMsg;
    }

}
