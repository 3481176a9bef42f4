/*
 * Holds the details of a failed HTTP request in public fields, filled by either constructor and
 * read directly or through getters. It is the value that DPSHttpSendRequestCallback.onFailure
 * receives. Because the class is Serializable, all instance fields are written when an object is
 * serialized, while the static hook field is not.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public final class DPSGaeaHttpErrorResult implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Fixed stream version id, so serialized copies stay readable after compatible edits; changing
     * it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -985108760569480083L;

    public String scope;

    /**
     * Stays 0 when the no-argument constructor is used, just as localError stays false and every
     * string stays null.
     */
    public int status = 0;

    public String code;

    public String reason;

    public String developerMessage;

    public String moreInfo;

    public boolean localError = false;

    /**
     * Leaves every field at its default, for callers that set the public fields afterwards.
     */
    public DPSGaeaHttpErrorResult() {
    }

    /**
     * Stores each argument as given; nothing is checked, so a null string is kept as null.
     */
    public DPSGaeaHttpErrorResult(
            String scope,
            int status,
            String code,
            String reason,
            String developerMessage,
            String moreInfo,
            boolean localError) {
        this.scope = scope;
        this.status = status;
        this.code = code;
        this.reason = reason;
        this.developerMessage = developerMessage;
        this.moreInfo = moreInfo;
        this.localError = localError;
    }

    public String getScope() {
        IpChange ipChange = $ipChange;
        // Each getter returns the field's current value, so direct writes to the public fields
        // show up here; the hook gets the first chance to answer.
        if (AndroidInstantRuntime.support(ipChange, "246936")) {
            return (String) ipChange.ipc$dispatch("246936", new Object[]{this});
        }
        return scope;
    }

    public int getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246945")) {
            // The hook's result is cast to int, so it must be a non-null Integer.
            return (int) ipChange.ipc$dispatch("246945", new Object[]{this});
        }
        return status;
    }

    public String getCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246865")) {
            return (String) ipChange.ipc$dispatch("246865", new Object[]{this});
        }
        return code;
    }

    public String getReason() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246924")) {
            return (String) ipChange.ipc$dispatch("246924", new Object[]{this});
        }
        return reason;
    }

    public String getDeveloperMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246886")) {
            return (String) ipChange.ipc$dispatch("246886", new Object[]{this});
        }
        return developerMessage;
    }

    public String getMoreInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246914")) {
            return (String) ipChange.ipc$dispatch("246914", new Object[]{this});
        }
        return moreInfo;
    }

    public boolean getLocalError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246896")) {
            return (boolean) ipChange.ipc$dispatch("246896", new Object[]{this});
        }
        return localError;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246951")) {
            return (String) ipChange.ipc$dispatch("246951", new Object[]{this});
        }
        // Null strings print as null, so a default instance gives scope=null,status=0,code=null
        // and so on, ending with localError=false.
        return "DPSGaeaHttpErrorResult{" +
                "scope=" + scope +
                ",status=" + status +
                ",code=" + code +
                ",reason=" + reason +
                ",developerMessage=" + developerMessage +
                ",moreInfo=" + moreInfo +
                ",localError=" + localError +
                "}";
    }

}
