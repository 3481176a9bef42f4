// Stand-in for the network SDK's signing result (com.alipay.mobile.common.netsdkextdependapi.security.SignResult).
package com.alipay.mobile.common.netsdkextdependapi.security;

public class SignResult {
    public String sign;
    public int signType = SignRequest.SIGN_TYPE_MD5;
    private boolean success;

    /** A failed signature with no sign. */
    public static SignResult newEmptySignData() {
        SignResult result = new SignResult();
        result.sign = "";
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** The error code of a failed signature; null when none was given. */
    public String errorCode;

    /** A failed signature with no sign, carrying the error code. */
    public static SignResult newErrorResult(String errorCode) {
        SignResult result = newEmptySignData();
        result.errorCode = errorCode;
        return result;
    }
}
