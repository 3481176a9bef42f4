/*
 * Holds a gateway response read from JSON: a result code, its description, a message and a success
 * flag. isSuccess returns the flag, while isCodeSuccess tests only the code, so the two can
 * disagree for the same response.
 */
package me.ele.pay.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

/**
 * 返回结果实体类
 */

public class PayResult {
    private static transient IpChange $ipChange;
    /**
     * The fields are package-private, so other classes in me.ele.pay.model can set them directly
     * as well as through Gson.
     */
    @SerializedName("resultCode")//返回码
    String code;
    @SerializedName("resultDesc")//返回码描述
    String description;
    @SerializedName("resultMsg")//返回信息
    String message;
    @SerializedName("success")//是否成功
    boolean success;

    public boolean isSuccess() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "133050") ? ((Boolean) change.ipc$dispatch("133050", new Object[]{this})).booleanValue() : success;
    }

    public boolean isCodeSuccess() {
        IpChange change = $ipChange;
        // True only when the code equals "000000" exactly. equals is called on the literal, so a
        // null code gives false instead of throwing. Codes such as "0" or "000000 " also give
        // false.
        return AndroidInstantRuntime.support(change, "133041") ? ((Boolean) change.ipc$dispatch("133041", new Object[]{this})).booleanValue() : "000000".equals(code);
    }

    public String getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133016")) {
            return (String) change.ipc$dispatch("133016", new Object[]{this});
        } else {
            return code;
        }
    }

    public String getMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133033")) {
            return (String) change.ipc$dispatch("133033", new Object[]{this});
        } else {
            return message;
        }
    }

    public String getDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133022")) {
            return (String) change.ipc$dispatch("133022", new Object[]{this});
        } else {
            return description;
        }
    }
}
