/*
 * Gson model of an operation's outcome: a success flag, plus an error code and an error message as
 * strings.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ResponseResult {
    /**
     * A missing success key leaves false, so an empty body reads as a failure.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("err_message")
    private String errMessage;

    @SerializedName("err_code")
    private String errCode;

    public String getErrCode() {
        return errCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrMessage() {
        return errMessage;
    }
}
