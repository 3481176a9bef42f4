/*
 * Plain holder for a result code and message, with no base class, unlike the mtop responses beside
 * it. Each accessor defers to the IpChange dispatcher when the runtime supports its key, otherwise
 * reading or writing the field.
 */
package me.ele.havana.biz.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class OpenFingerLoginResponse {
    private static transient IpChange $ipChange;

    /**
     * resultCode defaults to 0 and resultMsg to null until set; nothing here gives meaning to
     * particular codes.
     */
    public int getResultCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68337")) {
            return (Integer) change.ipc$dispatch("68337", new Object[]{this});
        }
        return resultCode;
    }

    /**
     * The int is autoboxed into the argument array, so setResultCode(5) dispatches {this, Integer
     * 5}; without a dispatcher 5 is stored directly.
     */
    public void setResultCode(int resultCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68345")) {
            change.ipc$dispatch("68345", new Object[]{this, resultCode});
            return;
        }
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68342")) {
            return (String) change.ipc$dispatch("68342", new Object[]{this});
        }
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68348")) {
            change.ipc$dispatch("68348", new Object[]{this, resultMsg});
            return;
        }
        this.resultMsg = resultMsg;
    }

    private int resultCode;
    private String resultMsg;
}
