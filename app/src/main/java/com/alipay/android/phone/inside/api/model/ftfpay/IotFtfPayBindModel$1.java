/*
 * Connects the IOT_FTF_PAY_BIND action to IotFtfPayBindCode parsing. getAction names the action,
 * and parseResultCode maps the returned code string through IotFtfPayBindCode.parse.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayBindCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotFtfPayBindModel$1 implements IBizOperation<IotFtfPayBindCode> {
    final IotFtfPayBindModel this$0;

    static {
        ReportUtil.addClassCallTime(440074820);
        ReportUtil.addClassCallTime(398062087);
    }

    /**
     * The enclosing IotFtfPayBindModel passes itself in here and is stored in this$0; nothing else
     * in the class changes it.
     */
    IotFtfPayBindModel$1(IotFtfPayBindModel iotFtfPayBindModel) {
        this.this$0 = iotFtfPayBindModel;
    }


    public IotFtfPayBindCode parseResultCode(String result, String code) {
        return IotFtfPayBindCode.parse(code);
    }


    public ActionEnum getAction() {
        return ActionEnum.IOT_FTF_PAY_BIND;
    }
}
