/*
 * Carries a result code, its reason text and an accepted flag, which are set through the
 * constructor or read from JSON.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ResultStatus {

    /**
     * 结果编码
     */
    @SerializedName("code")
    private int code;
    /**
     * 结果描述
     */
    @SerializedName("reason")
    private String reason;

    /**
     * Unlike code and reason, this field carries no SerializedName key.
     */
    private boolean accepted;

    public ResultStatus(int code, String reason, boolean accepted) {
        this.code = code;
        this.reason = reason;
        this.accepted = accepted;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
