/*
 * Models an Alipay certify OAuth request that carries an authUrl on top of the base open-auth
 * data; getOperaion creates a new operation on each call that binds the ALIPAY_CERTIFY_OAUTH
 * action to ACertifyOAuthCode.parse.
 */
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.accountopenauth.ACertifyOAuthCode;

public class ACertifyOAuthModel extends BaseOpenAuthModel<ACertifyOAuthCode> {

    /**
     * Unset until setAuthUrl is called, so getAuthUrl returns null before then.
     */
    private String authUrl;

    @Override
    public IBizOperation<ACertifyOAuthCode> getOperaion() {
        return new IBizOperation<ACertifyOAuthCode>() {
            @Override
            public ACertifyOAuthCode parseResultCode(String resultStatus, String resultStr) {
                // The code comes from resultStr alone; resultStatus is not read.
                return ACertifyOAuthCode.parse(resultStr);
            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.ALIPAY_CERTIFY_OAUTH;
            }
        };
    }


    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }
}
