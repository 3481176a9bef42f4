/*
 * Supplies AlipayTokenTrustLoginModel with an IBizOperation whose action is
 * ActionEnum.ALIPAY_TOKEN_TRUST_LOGIN and whose result text is decoded into an
 * AlipayTokenTrustLoginCode.
 */
package com.alipay.android.phone.inside.api.model.alipaytokentrustlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.alipaytokentrustlogin.AlipayTokenTrustLoginCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class AlipayTokenTrustLoginModel$1 implements IBizOperation<AlipayTokenTrustLoginCode> {
    final AlipayTokenTrustLoginModel model;

    static {
        // Runs once at class load, reporting that load through ReportUtil.
        ReportUtil.addClassCallTime(1266168699);
        ReportUtil.addClassCallTime(398062087);
    }

    AlipayTokenTrustLoginModel$1(AlipayTokenTrustLoginModel model) {
        this.model = model;
    }

    public AlipayTokenTrustLoginCode parseResultCode(String resultStatus, String result) {
        // Decoding is handed entirely to AlipayTokenTrustLoginCode.parse, so the result code
        // depends on the result text and the rules there.
        return AlipayTokenTrustLoginCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_TOKEN_TRUST_LOGIN;
    }
}
