/*
 * Binds ActionEnum.IOT_ADS_PAY_PREPARE to IotAdsPayPrepareCode parsing, giving
 * IotAdsPayPrepareModel an IBizOperation that names its action and decodes its result.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsPayPrepareCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotAdsPayPrepareModel$1 implements IBizOperation<IotAdsPayPrepareCode> {
    final IotAdsPayPrepareModel model;

    static {
        // Runs once when the class loads, reporting that load with ReportUtil.
        ReportUtil.addClassCallTime(-1025624578);
        ReportUtil.addClassCallTime(398062087);
    }

    IotAdsPayPrepareModel$1(IotAdsPayPrepareModel model) {
        this.model = model;
    }

    public IotAdsPayPrepareCode parseResultCode(String resultStatus, String result) {
        // IotAdsPayPrepareCode.parse decides the code from the result text, so rules for
        // recognising codes live there.
        return IotAdsPayPrepareCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.IOT_ADS_PAY_PREPARE;
    }
}
