/*
 * Binds the v2 preload step to SMART_SELL_PAY_AUTH_V2_PRELOAD and maps its result string to a
 * PayAuthV2ResultCode, keeping the PayAuthV2PreloadModel it was built with in a final field.
 */
package com.alipay.android.phone.inside.api.model.smartsellv2;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsellv2.PayAuthV2ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class PayAuthV2PreloadOperation implements IBizOperation<PayAuthV2ResultCode> {

    final PayAuthV2PreloadModel outer;

    static {
        ReportUtil.addClassCallTime(527271819);
        ReportUtil.addClassCallTime(398062087);
    }

    PayAuthV2PreloadOperation(PayAuthV2PreloadModel outer) {
        this.outer = outer;
    }

    /**
     * resultStatus has no effect, so two calls with the same result string give codes parsed from
     * identical input.
     */
    @Override
    public PayAuthV2ResultCode parseResultCode(String resultStatus, String result) {
        return PayAuthV2ResultCode.parse(result);
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.SMART_SELL_PAY_AUTH_V2_PRELOAD;
    }
}
