/*
 * Binds ActionEnum.IOT_FTF_PAY_CHECK_BIND to IotFtfPayCheckBindCode parsing, giving
 * IotFtfPayCheckBindModel an IBizOperation that names its action and decodes its result.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayCheckBindCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotFtfPayCheckBindModel$1 implements IBizOperation<IotFtfPayCheckBindCode> {
    final IotFtfPayCheckBindModel model;

    static {
        // Runs once when the class loads, recording that load with ReportUtil.
        ReportUtil.addClassCallTime(-124817562);
        ReportUtil.addClassCallTime(398062087);
    }

    IotFtfPayCheckBindModel$1(IotFtfPayCheckBindModel model) {
        this.model = model;
    }

    public IotFtfPayCheckBindCode parseResultCode(String resultStatus, String result) {
        // IotFtfPayCheckBindCode.parse decides the code from the result text, so mapping changes
        // go there.
        return IotFtfPayCheckBindCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.IOT_FTF_PAY_CHECK_BIND;
    }
}
