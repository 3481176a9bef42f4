/*
 * Generic response envelope parsed by fastjson: an error code and message, a success flag read
 * from resultStatus, and the payload kept as an unparsed string.
 */
package me.ele.orderdetail.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ApiResult {

    /**
     * 返回码
     */
    @JSONField(name = "errorCode")
    public String errorCode;

    /**
     * 错误信息。
     */
    @JSONField(name = "errorMsg")
    public String errorMessage;

    /**
     * 结果值。
     */
    @JSONField(name = "responseData")
    public String responseData;

    /**
     * 结果状态。   value值:   true   false
     */
    @JSONField(name = "resultStatus")
    public boolean success;

    public String getResponseData() {
        return responseData;
    }

    /**
     * Returns false when resultStatus is absent from the JSON.
     */
    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
