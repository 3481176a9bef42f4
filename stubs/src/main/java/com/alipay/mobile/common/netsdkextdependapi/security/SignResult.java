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
}
