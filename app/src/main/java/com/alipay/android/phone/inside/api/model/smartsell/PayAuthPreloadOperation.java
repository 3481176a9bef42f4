/*
 * Links the smart-sell pay-auth preload step to SMART_SELL_PAY_AUTH_PRELOAD and converts the
 * returned result string into a PayAuthPreloadCode; it keeps the model passed to its
 * package-private constructor.
 */
package com.alipay.android.phone.inside.api.model.smartsell;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsell.PayAuthPreloadCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class PayAuthPreloadOperation implements IBizOperation<PayAuthPreloadCode> {

    final PayAuthPreloadModel  outer;

    static {
        ReportUtil.addClassCallTime(667253299);
        ReportUtil.addClassCallTime(398062087);
    }

    PayAuthPreloadOperation(PayAuthPreloadModel outer) {
        this.outer = outer;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.SMART_SELL_PAY_AUTH_PRELOAD;
    }

    /**
     * Parses the result string only; resultStatus does not affect the returned code.
     */
    @Override
    public PayAuthPreloadCode parseResultCode(String resultStatus, String result) {
        return PayAuthPreloadCode.parse(result);
    }
}
