/*
 * Associates the IOT_FTF_PAY_INIT action with IotFtfPayInitCode parsing. One method reports the
 * fixed action, and the other converts a returned code string into an IotFtfPayInitCode.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayInitCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotFtfPayInitModel$1 implements IBizOperation<IotFtfPayInitCode> {
    final IotFtfPayInitModel this$0;

    static {
        ReportUtil.addClassCallTime(-1968718319);
        ReportUtil.addClassCallTime(398062087);
    }

    IotFtfPayInitModel$1(IotFtfPayInitModel iotFtfPayInitModel) {
        this.this$0 = iotFtfPayInitModel;
    }


    /**
     * Delegates to IotFtfPayInitCode.parse with code alone; result is ignored by this mapping.
     */
    public IotFtfPayInitCode parseResultCode(String result, String code) {
        return IotFtfPayInitCode.parse(code);
    }


    public ActionEnum getAction() {
        return ActionEnum.IOT_FTF_PAY_INIT;
    }
}
