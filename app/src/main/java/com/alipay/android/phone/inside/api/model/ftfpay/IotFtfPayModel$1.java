/*
 * Supplies IotFtfPayModel with an IBizOperation whose action is ActionEnum.IOT_FTF_PAY and whose
 * result text becomes an IotFtfPayCode.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotFtfPayModel$1 implements IBizOperation<IotFtfPayCode> {
    final IotFtfPayModel model;

    static {
        // Runs once at class load and reports the load through ReportUtil.
        ReportUtil.addClassCallTime(-1773077823);
        ReportUtil.addClassCallTime(398062087);
    }

    IotFtfPayModel$1(IotFtfPayModel model) {
        this.model = model;
    }

    public IotFtfPayCode parseResultCode(String resultStatus, String result) {
        // The result text goes straight to IotFtfPayCode.parse, which chooses the code.
        return IotFtfPayCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.IOT_FTF_PAY;
    }
}
