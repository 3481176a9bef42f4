// Stand-in for the network SDK's signing request (com.alipay.mobile.common.netsdkextdependapi.security.SignRequest).
package com.alipay.mobile.common.netsdkextdependapi.security;

public class SignRequest {
    public static final int SIGN_TYPE_MD5 = 0;
    public static final int SIGN_TYPE_HMAC_SHA1 = 1;
    public static final int SIGN_TYPE_ATLAS = 2;

    public String appkey;
    public String content;
    public int signType = SIGN_TYPE_MD5;

    public boolean isSignTypeMD5() {
        return signType == SIGN_TYPE_MD5;
    }

    public boolean isSignTypeHmacSha1() {
        return signType == SIGN_TYPE_HMAC_SHA1;
    }

    public boolean isSignTypeAtlas() {
        return signType == SIGN_TYPE_ATLAS;
    }
}
