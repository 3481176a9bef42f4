/*
 * Request that carries the auth data of an earlier authorisation and maps it to the LOGOUT action,
 * reading the result text as a LogoutCode.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.LogoutCode;

/**
 * Ends the payment-code authorisation made with this auth data.
 */
public class LoginOutModel extends BaseModel<LogoutCode> {
    private String authBizData;

    public String getAuthBizData() {
        return authBizData;
    }

    public void setAuthBizData(String authBizData) {
        this.authBizData = authBizData;
    }

    @Override
    public IBizOperation<LogoutCode> getOperaion() {
        return new IBizOperation<LogoutCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.LOGOUT;
            }

            @Override
            public LogoutCode parseResultCode(String resultStatus, String result) {
                // Only FAILED, PARAMS_ILLEGAL and SUCCESS are matched; other text, including null,
                // gives null, and resultStatus is unused.
                return LogoutCode.parse(result);
            }
        };
    }
}
