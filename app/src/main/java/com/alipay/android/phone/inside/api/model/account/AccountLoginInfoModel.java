/*
 * Pairs the account-login-info action with a result parser for a model that adds no fields to
 * BaseOpenAuthModel; getOperaion builds a new anonymous IBizOperation on each call.
 */
package com.alipay.android.phone.inside.api.model.account;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.account.AccountLoginInfoCode;

public class AccountLoginInfoModel extends BaseOpenAuthModel<AccountLoginInfoCode> {

    public AccountLoginInfoModel() {
        super();
    }


    @Override
    public IBizOperation<AccountLoginInfoCode> getOperaion() {
        return new IBizOperation<AccountLoginInfoCode>() {

            @Override
            public ActionEnum getAction() {
                return ActionEnum.ACCOUNT_LOGIN_INFO_ACTION;
            }

            @Override
            public AccountLoginInfoCode parseResultCode(String resultStatus, String resultStr) {
                // Both arguments are ignored, so this action yields a null result code for any
                // status or string.
                return null;
            }
        };
    }
}
