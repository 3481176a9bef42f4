/*
 * Common result envelope carrying a success flag, an error code, an error message and toast text.
 * Each field has both a fastjson and a Gson annotation with the same key, so either parser fills
 * it the same way; the class is Serializable.
 */
package me.ele.shopping.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiResult implements Serializable {

    @JSONField(name = "success")
    @SerializedName("success")
    public boolean success;

    @JSONField(name = "errCode")
    @SerializedName("errCode")
    public String errorCode;

    @JSONField(name = "errMsg")
    @SerializedName("errMsg")
    public String errorMessage;

    @JSONField(name = "toastInfo")
    @SerializedName("toastInfo")
    public String toastInfo;

}
