/*
 * Couples the IOT_FTF_PAY_ORDER_AND_PAY action with IotFtfPayOrderAndPayCode parsing. A caller
 * reads the action from getAction and turns the returned code string into an
 * IotFtfPayOrderAndPayCode via parseResultCode.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayOrderAndPayCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotFtfPayOrderAndPayModel$1 implements IBizOperation<IotFtfPayOrderAndPayCode> {
    final IotFtfPayOrderAndPayModel this$0;

    static {
        // Static setup that runs once per class load, registering two fixed ids with
        // ReportUtil.addClassCallTime before any instance exists.
        ReportUtil.addClassCallTime(-1264807412);
        ReportUtil.addClassCallTime(398062087);
    }

    IotFtfPayOrderAndPayModel$1(IotFtfPayOrderAndPayModel iotFtfPayOrderAndPayModel) {
        this.this$0 = iotFtfPayOrderAndPayModel;
    }


    public IotFtfPayOrderAndPayCode parseResultCode(String result, String code) {
        return IotFtfPayOrderAndPayCode.parse(code);
    }


    public ActionEnum getAction() {
        return ActionEnum.IOT_FTF_PAY_ORDER_AND_PAY;
    }
}
