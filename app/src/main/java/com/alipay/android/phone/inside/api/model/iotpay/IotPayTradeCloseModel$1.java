/*
 * Gives IotPayTradeCloseModel an operation that reports IOT_PAY_TRADE_CLOSE as its action and maps
 * a raw result string to an IotPayTradeCloseCode.
 */
package com.alipay.android.phone.inside.api.model.iotpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotpay.IotPayTradeCloseCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotPayTradeCloseModel$1 implements IBizOperation<IotPayTradeCloseCode> {
    final IotPayTradeCloseModel this$0;

    static {
        // Executed once when the class is initialized, this registers two numbers with ReportUtil,
        // and the second is shared by all twelve operation classes here.
        ReportUtil.addClassCallTime(-408206423);
        ReportUtil.addClassCallTime(398062087);
    }

    IotPayTradeCloseModel$1(IotPayTradeCloseModel iotPayTradeCloseModel) {
        this.this$0 = iotPayTradeCloseModel;
    }

    public IotPayTradeCloseCode parseResultCode(String appId, String result) {
        return IotPayTradeCloseCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.IOT_PAY_TRADE_CLOSE;
    }
}
