/*
 * Request model for the Alipay token trust-login action. Callers fill the four string fields
 * through the setters. getOperaion supplies the operation that tags the request with
 * ALIPAY_TOKEN_TRUST_LOGIN and turns the raw reply into an AlipayTokenTrustLoginCode.
 */
package com.alipay.android.phone.inside.api.model.alipaytokentrustlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.alipaytokentrustlogin.AlipayTokenTrustLoginCode;

/**
 * 支付宝Token免登模型
 *
 */
public class AlipayTokenTrustLoginModel extends BaseOpenAuthModel<AlipayTokenTrustLoginCode> {
    /**
     * The four fields start as null and change only through their setters; nothing in this class
     * checks or combines them.
     */
    private String alipayUid;
    private String openAuthToken;
    private String openAuthUserId;
    private String openAuthFrom;

    @Override
    public IBizOperation<AlipayTokenTrustLoginCode> getOperaion() {
        // A fresh anonymous operation is built on each call. It holds no state, so any two
        // instances behave the same.
        return new IBizOperation<AlipayTokenTrustLoginCode>() {
            @Override
            public AlipayTokenTrustLoginCode parseResultCode(String resultStatus, String resultData) {
                // Only resultData is parsed, and resultStatus is ignored, so the code depends
                // solely on the data string.
                return AlipayTokenTrustLoginCode.parse(resultData);

            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.ALIPAY_TOKEN_TRUST_LOGIN;
            }
        };
    }

    public String getAlipayUid() {
        return alipayUid;
    }

    public void setAlipayUid(String alipayUid) {
        this.alipayUid = alipayUid;
    }

    public String getOpenAuthToken() {
        return openAuthToken;
    }

    public void setOpenAuthToken(String openAuthToken) {
        this.openAuthToken = openAuthToken;
    }

    public String getOpenAuthUserId() {
        return openAuthUserId;
    }

    public void setOpenAuthUserId(String openAuthUserId) {
        this.openAuthUserId = openAuthUserId;
    }

    public String getOpenAuthFrom() {
        return openAuthFrom;
    }

    public void setOpenAuthFrom(String openAuthFrom) {
        this.openAuthFrom = openAuthFrom;
    }
}
