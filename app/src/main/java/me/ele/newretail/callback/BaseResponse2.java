/*
 * Generic Gson envelope that pairs a payload of type T with an error code and an error
 * description, read from the JSON keys data, errorCode and errorDesc.
 */
package me.ele.newretail.callback;

import com.google.gson.annotations.SerializedName;

public class BaseResponse2<T> {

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
     * Success needs errorCode to be exactly the string "0", so a null code, "00" or " 0" all give
     * false.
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
