/*
 * Generic Gson-mapped reply wrapper carrying typed data together with an error code and
 * description.
 */
package me.ele.newretail.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("data")
    private T data;
    @SerializedName("errorCode")
    private String errorCode;
    @SerializedName("errorDesc")
    private String errorDesc;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * Success requires the error code to be exactly the string "0": a null code, "00" or "1" all
     * count as failure, and the null check comes first so equals is never called on null.
     */
    public boolean isSuccess() {
        return errorCode != null && errorCode.equals("0");
    }

    @Override
    public String toString() {
        return "BaseBizMo{" +
                "data=" + data +
                ", errorCode='" + errorCode + '\'' +
                ", errorDesc='" + errorDesc + '\'' +
                '}';
    }
}
