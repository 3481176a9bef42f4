/*
 * Carries an authorisation request and ties it to the AUTH action; getOperaion returns an
 * operation whose result parsing turns the result text into an AuthCode.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.AuthCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the wallet to authorise payment codes for this app: the auth data, the push device id and extra parameters.
 */
public class AuthRequestModel extends BaseModel<AuthCode> {
    private String authBizData;
    private String pushDeviceId;
    /**
     * getParams returns this same live map, not a copy, so callers and addParam share it; a
     * repeated key keeps only the last value.
     */
    private final Map<String, String> params = new HashMap<>();

    public String getAuthBizData() {
        return authBizData;
    }

    public void setAuthBizData(String authBizData) {
        this.authBizData = authBizData;
    }

    public String getPushDeviceId() {
        return pushDeviceId;
    }

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public IBizOperation<AuthCode> getOperaion() {
        return new IBizOperation<AuthCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.AUTH;
            }

            @Override
            public AuthCode parseResultCode(String resultStatus, String result) {
                // resultStatus is ignored; only the exact text SUCCESS maps to AuthCode.SUCCESS,
                // and any other text or null gives null.
                return AuthCode.parse(result);
            }
        };
    }
}
