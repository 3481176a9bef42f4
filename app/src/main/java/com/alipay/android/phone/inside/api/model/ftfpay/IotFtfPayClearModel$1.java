/*
 * Gives IotFtfPayClearModel an IBizOperation that names ActionEnum.IOT_FTF_PAY_CLEAR as its action
 * and turns result text into an IotFtfPayClearCode.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayClearCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotFtfPayClearModel$1 implements IBizOperation<IotFtfPayClearCode> {
    final IotFtfPayClearModel model;

    static {
        // Static initializer, run once per class load, that reports the load to ReportUtil.
        ReportUtil.addClassCallTime(-1345359874);
        ReportUtil.addClassCallTime(398062087);
    }

    IotFtfPayClearModel$1(IotFtfPayClearModel model) {
        this.model = model;
    }

    public IotFtfPayClearCode parseResultCode(String resultStatus, String result) {
        return IotFtfPayClearCode.parse(result);
    }

    public ActionEnum getAction() {
        // Returns a fixed enum constant, so the action never varies between instances.
        return ActionEnum.IOT_FTF_PAY_CLEAR;
    }
}
