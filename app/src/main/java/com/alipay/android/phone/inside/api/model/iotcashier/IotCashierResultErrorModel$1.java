/*
 * Pairs the IOT_CASHIER_RESULT_ERROR action with a parser that turns a raw result string into an
 * IotCashierResultErrorCode, for use by the owning IotCashierResultErrorModel.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierResultErrorCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotCashierResultErrorModel$1 implements IBizOperation<IotCashierResultErrorCode> {
    final IotCashierResultErrorModel this$0;

    static {
        // Runs once when the class is initialized, and the second reported number is the same in
        // every operation class shown alongside this one.
        ReportUtil.addClassCallTime(1386011844);
        ReportUtil.addClassCallTime(398062087);
    }

    IotCashierResultErrorModel$1(IotCashierResultErrorModel iotCashierResultErrorModel) {
        this.this$0 = iotCashierResultErrorModel;
    }

    public IotCashierResultErrorCode parseResultCode(String appId, String result) {
        return IotCashierResultErrorCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.IOT_CASHIER_RESULT_ERROR;
    }
}
