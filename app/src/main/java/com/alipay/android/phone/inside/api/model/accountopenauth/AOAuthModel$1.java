/*
 * Pairs the ALIPAY_OAUTH action with a parser for its result codes. A caller can ask which action
 * this operation is for, then turn the code string it gets back into an AOAuthCode.
 */
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.accountopenauth.AOAuthCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class AOAuthModel$1 implements IBizOperation<AOAuthCode> {
    final AOAuthModel this$0;

    static {
        ReportUtil.addClassCallTime(2095672634);
        ReportUtil.addClassCallTime(398062087);
    }

    AOAuthModel$1(AOAuthModel aOAuthModel) {
        this.this$0 = aOAuthModel;
    }


    /**
     * Only code feeds AOAuthCode.parse, so two calls with the same code but different result text
     * yield the same AOAuthCode.
     */
    public AOAuthCode parseResultCode(String result, String code) {
        return AOAuthCode.parse(code);
    }


    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_OAUTH;
    }
}
