/*
 * Models an Alipay OAuth request that holds an authUrl and a phoneNumber beside the base open-auth
 * data; getOperaion builds a new operation on each call that names the ALIPAY_OAUTH action and
 * maps the raw result to an AOAuthCode.
 */
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.accountopenauth.AOAuthCode;

public class AOAuthModel extends BaseOpenAuthModel<AOAuthCode> {

    /**
     * Both fields stay null until their setters run, and nothing here checks their format.
     */
    private String authUrl;
    private String phoneNumber;

    @Override
    public IBizOperation<AOAuthCode> getOperaion() {
        return new IBizOperation<AOAuthCode>() {
            @Override
            public AOAuthCode parseResultCode(String resultStatus, String resultStr) {
                // resultStatus is ignored; only resultStr reaches AOAuthCode.parse.
                return AOAuthCode.parse(resultStr);
            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.ALIPAY_OAUTH;
            }
        };
    }


    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }


    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
