/*
 * Response envelope that Gson fills from the success and errMessage JSON keys; the setters allow
 * building one by hand, and a missing success key leaves the flag false.
 */
package me.ele.account.biz.model;

import com.google.gson.annotations.SerializedName;

/**
 * 返回结构体
 */
public class ApiResult {

    @SerializedName("success")
    private boolean success;

    @SerializedName("errMessage")
    private String errMessage;

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
