/*
 * Reports an outcome as a code, a reason and a success flag, all set once by the constructor and
 * only read afterwards.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ResultInfo {
    @SerializedName("code")
    private int code;
    @SerializedName("reason")
    private String reason;
    /**
     * Has no JSON name of its own and is set apart from code, so nothing here derives success from
     * the code value.
     */
    private boolean success;

    public ResultInfo(int code, String reason, boolean success) {
        this.code = code;
        this.reason = reason;
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public boolean isSuccess() {
        return success;
    }
}
