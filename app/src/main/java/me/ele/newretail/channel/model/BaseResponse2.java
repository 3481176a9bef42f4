/*
 * Common response envelope holding an error code, a description and a success flag. isSuccess
 * judges success only by errorCode equal to "0" and does not read the success field.
 */
package me.ele.newretail.channel.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class BaseResponse2 implements Serializable {
    private static transient IpChange $ipChange;

    public String errorCode;
    public String errorDesc;
    public boolean success;

    public boolean isSuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9474")) return ((Boolean) change.ipc$dispatch("9474", new Object[]{this})).booleanValue();
        return errorCode != null && errorCode.equals("0");
    }
}
