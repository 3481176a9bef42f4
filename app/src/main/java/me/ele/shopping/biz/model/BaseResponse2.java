/*
 * Carries the common status part of a response: error code, message, success flag and toast text.
 * Each field is bound to the same JSON key for both fastjson and Gson through the paired
 * annotations.
 */
package me.ele.shopping.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * Base Response Data
 */
public class BaseResponse2 implements Serializable {

    @JSONField(name = "errCode")
    @SerializedName(value = "errCode")
    public String errorCode;

    @JSONField(name = "errMsg")
    @SerializedName(value = "errMsg")
    public String errorMessage;

    /**
     * A primitive, so it reads false when the key is absent.
     */
    @JSONField(name = "success")
    @SerializedName(value = "success")
    public boolean success;

    @JSONField(name = "toastInfo")
    @SerializedName(value = "toastInfo")
    public String toastInfo;

    static {
        ReportUtil.addClassCallTime(1179292784);
        ReportUtil.addClassCallTime(1028243835);
    }

}
