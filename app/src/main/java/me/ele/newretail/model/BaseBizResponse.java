/*
 * Generic Gson envelope that wraps a payload of type T together with an error code and an error
 * description. Gson fills the three fields by their serialized names. isSuccess reads only the
 * error code, and toString prints all three values. Each accessor is routed through the $ipChange
 * hook when AndroidInstantRuntime.support accepts its key.
 */
package me.ele.newretail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseBizResponse<T> {
    private static transient IpChange $ipChange;

    /**
     * The JSON keys "data", "errorCode" and "errorDesc" are bound here; renaming a Java field
     * keeps working only while its SerializedName stays the same.
     */
    @SerializedName("data")
    private T data;
    @SerializedName("errorCode")
    private String errorCode;
    @SerializedName("errorDesc")
    private String errorDesc;

    static {
        ReportUtil.addClassCallTime(-661863830);
    }

    public T getData() {
        IpChange $ipChange = BaseBizResponse.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15284")) {
            return (T) $ipChange.ipc$dispatch("15284",new Object[]{this});
        }
        return data;
    }

    public void setData(T data) {
        IpChange $ipChange = BaseBizResponse.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15323")) {
            $ipChange.ipc$dispatch("15323",new Object[]{this,data});
            return;
        }
        this.data = data;
    }

    public String getErrorCode() {
        IpChange $ipChange = BaseBizResponse.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15291")) {
            return (String) $ipChange.ipc$dispatch("15291",new Object[]{this});
        }
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        IpChange $ipChange = BaseBizResponse.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15327")) {
            $ipChange.ipc$dispatch("15327",new Object[]{this,errorCode});
            return;
        }
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        IpChange $ipChange = BaseBizResponse.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15303")) {
            return (String) $ipChange.ipc$dispatch("15303",new Object[]{this});
        }
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        IpChange $ipChange = BaseBizResponse.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15336")) {
            $ipChange.ipc$dispatch("15336",new Object[]{this,errorDesc});
            return;
        }
        this.errorDesc = errorDesc;
    }

    /**
     * Success means errorCode equals the exact string "0". A null code, "", "00" or " 0" all give
     * false. The data field is not checked, so a successful response can still carry null data.
     */
    public boolean isSuccess() {
        IpChange $ipChange = BaseBizResponse.$ipChange;
        boolean supported = AndroidInstantRuntime.support($ipChange, "15313");
        boolean success = false;
        if(supported) {
            return (Boolean) $ipChange.ipc$dispatch("15313",new Object[]{this});
        }
        // Testing for null first keeps a missing errorCode from throwing and makes it count as
        // failure.
        if(this.errorCode != null && this.errorCode.equals("0")) {
            success = true;
        }

        return success;
    }

    /**
     * The output is labelled BaseBizMo. errorCode and errorDesc are wrapped in single quotes, data
     * is printed through its own toString, and a null field appears as the text null.
     */
    @Override
    public String toString() {
        IpChange $ipChange = BaseBizResponse.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "15345") ? (String) $ipChange.ipc$dispatch("15345",new Object[]{this}) : "BaseBizMo{data=" + this.data + ", errorCode=\'" + this.errorCode + '\'' + ", errorDesc=\'" + this.errorDesc + '\'' + '}';
    }
}
