/*
 * Gson fills a response status: a success flag plus an error code and error message, which stay
 * null when the JSON omits them.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ApiResult {

    @SerializedName("success")
    private boolean success;
    @SerializedName("err_code")
    private String errCode;
    @SerializedName("err_message")
    private String errMessage;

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
