/*
 * Pairs the login-session pre-check with its action constant and its result parser, so a caller
 * can learn which action to run and then map the returned result string to a
 * MYOAuthLoginPreCheckCode.
 */
package com.alipay.android.phone.inside.api.model.myoauthlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginPreCheckCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class MYOAuthLoginPreCheckOperation implements IBizOperation<MYOAuthLoginPreCheckCode> {

    final MYOAuthLoginPreCheckModel outer;

    static {
        ReportUtil.addClassCallTime(795201400);
        ReportUtil.addClassCallTime(398062087);
    }

    MYOAuthLoginPreCheckOperation(MYOAuthLoginPreCheckModel outer) {
        this.outer = outer;
    }

    /**
     * Only the result string feeds the parse; resultStatus is ignored.
     */
    @Override
    public MYOAuthLoginPreCheckCode parseResultCode(String resultStatus, String result) {
        return MYOAuthLoginPreCheckCode.parse(result);
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.MY_OAUTH_LOGIN_SESSION_PRECHECK;
    }
}
