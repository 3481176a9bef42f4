/*
 * Pairs ActionEnum.IOT_FTF_PAY_GEN_SERIAL_NO with IotFtfPayGenSerialNoCode parsing, so
 * IotFtfPayGenSerialNoModel can state its action and read the result it receives.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayGenSerialNoCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotFtfPayGenSerialNoModel$1 implements IBizOperation<IotFtfPayGenSerialNoCode> {
    final IotFtfPayGenSerialNoModel model;

    static {
        // Executes a single time when the class loads, passing two fixed values to ReportUtil.
        ReportUtil.addClassCallTime(-410682042);
        ReportUtil.addClassCallTime(398062087);
    }

    IotFtfPayGenSerialNoModel$1(IotFtfPayGenSerialNoModel model) {
        this.model = model;
    }

    public IotFtfPayGenSerialNoCode parseResultCode(String resultStatus, String result) {
        // Relies wholly on IotFtfPayGenSerialNoCode.parse to map the result text to a code.
        return IotFtfPayGenSerialNoCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.IOT_FTF_PAY_GEN_SERIAL_NO;
    }
}
