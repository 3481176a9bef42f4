/*
 * Common status fields of a serializable response; subclasses add their own data field.
 */
package me.ele.newretail.channel.response;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * 基础响应
 * <p/>
 */
public class BaseResponse2 implements Serializable {
    private static transient IpChange $ipChange;
    public boolean success;
    public String errorCode;
    public String errorDesc;

    public boolean isSuccess() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13875")) {
            return ((Boolean)ipChange$ipChange.ipc$dispatch("13875", new Object[] { this })).booleanValue();
        }
        // Only an errorCode of exactly "0" counts as success. A null errorCode gives false, and
        // the success field plays no part.
        return errorCode != null && errorCode.equals("0");
    }
}
