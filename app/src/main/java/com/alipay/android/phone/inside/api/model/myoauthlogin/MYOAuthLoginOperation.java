/*
 * Binds the authorization-login request to its action and its result type: getAction says which
 * action to run, and parseResultCode turns the returned result string into a MYOAuthLoginCode.
 */
package com.alipay.android.phone.inside.api.model.myoauthlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 获取用户授权的操作
 */
class MYOAuthLoginOperation implements IBizOperation<MYOAuthLoginCode> {

    final MYOAuthLoginModel    outer;

    static {
        ReportUtil.addClassCallTime(-643038627);
        ReportUtil.addClassCallTime(398062087);
    }

    MYOAuthLoginOperation(MYOAuthLoginModel outer) {
        this.outer = outer;
    }

    /**
     * Builds the code from the result string alone; resultStatus is not read.
     */
    @Override
    public MYOAuthLoginCode parseResultCode(String resultStatus, String result) {
        return MYOAuthLoginCode.parse(result);
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.MY_OAUTH_LOGIN;
    }
}
