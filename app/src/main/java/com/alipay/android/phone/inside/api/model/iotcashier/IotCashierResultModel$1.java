/*
 * Links the IOT_CASHIER_RESULT action to IotCashierResultCode parsing. IotCashierResultModel can
 * then supply one object that both names its action and decodes its results.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotCashierResultModel$1 implements IBizOperation<IotCashierResultCode> {
    final IotCashierResultModel this$0;

    static {
        ReportUtil.addClassCallTime(-552529600);
        ReportUtil.addClassCallTime(398062087);
    }

    IotCashierResultModel$1(IotCashierResultModel iotCashierResultModel) {
        this.this$0 = iotCashierResultModel;
    }

    public IotCashierResultCode parseResultCode(String appId, String result) {
        // The returned code comes entirely from IotCashierResultCode.parse applied to the result
        // string the caller passes in, with nothing added or checked here.
        return IotCashierResultCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.IOT_CASHIER_RESULT;
    }
}
