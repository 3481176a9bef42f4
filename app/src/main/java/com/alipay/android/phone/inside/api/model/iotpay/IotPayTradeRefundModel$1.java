/*
 * Supplies IotPayTradeRefundModel with an operation object: getAction names IOT_PAY_TRADE_REFUND
 * and parseResultCode decodes a result string into an IotPayTradeRefundCode.
 */
package com.alipay.android.phone.inside.api.model.iotpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotpay.IotPayTradeRefundCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotPayTradeRefundModel$1 implements IBizOperation<IotPayTradeRefundCode> {
    final IotPayTradeRefundModel this$0;

    static {
        ReportUtil.addClassCallTime(366726387);
        ReportUtil.addClassCallTime(398062087);
    }

    IotPayTradeRefundModel$1(IotPayTradeRefundModel iotPayTradeRefundModel) {
        this.this$0 = iotPayTradeRefundModel;
    }

    public IotPayTradeRefundCode parseResultCode(String appId, String result) {
        // Decoding is left wholly to IotPayTradeRefundCode.parse. This method adds no checks of
        // its own, so its behaviour on odd input is that of parse.
        return IotPayTradeRefundCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.IOT_PAY_TRADE_REFUND;
    }
}
