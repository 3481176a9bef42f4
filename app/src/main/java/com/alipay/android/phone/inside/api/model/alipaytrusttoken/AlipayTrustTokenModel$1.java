/*
 * Binds the ALIPAY_TRUST_TOKEN action to AlipayTrustTokenCode parsing. A caller uses getAction to
 * pick the action and parseResultCode to map the returned code string to an AlipayTrustTokenCode.
 */
package com.alipay.android.phone.inside.api.model.alipaytrusttoken;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.alipaytrusttoken.AlipayTrustTokenCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class AlipayTrustTokenModel$1 implements IBizOperation<AlipayTrustTokenCode> {
    final AlipayTrustTokenModel this$0;

    static {
        ReportUtil.addClassCallTime(1414110461);
        ReportUtil.addClassCallTime(398062087);
    }

    AlipayTrustTokenModel$1(AlipayTrustTokenModel alipayTrustTokenModel) {
        this.this$0 = alipayTrustTokenModel;
    }


    public AlipayTrustTokenCode parseResultCode(String result, String code) {
        return AlipayTrustTokenCode.parse(code);
    }


    /**
     * Always returns the same constant, so every instance of this class reports ALIPAY_TRUST_TOKEN
     * whichever model created it.
     */
    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_TRUST_TOKEN;
    }
}
