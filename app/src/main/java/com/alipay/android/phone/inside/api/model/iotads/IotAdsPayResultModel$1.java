/*
 * Gives IotAdsPayResultModel an IBizOperation that reports ActionEnum.IOT_ADS_PAY_RESULT as its
 * action and turns result text into an IotAdsPayResultCode.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsPayResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotAdsPayResultModel$1 implements IBizOperation<IotAdsPayResultCode> {
    final IotAdsPayResultModel model;

    static {
        // Static initializer, run once per class load, that reports the load to ReportUtil.
        ReportUtil.addClassCallTime(-330901206);
        ReportUtil.addClassCallTime(398062087);
    }

    IotAdsPayResultModel$1(IotAdsPayResultModel model) {
        this.model = model;
    }

    public IotAdsPayResultCode parseResultCode(String resultStatus, String result) {
        return IotAdsPayResultCode.parse(result);
    }

    public ActionEnum getAction() {
        // Returns a fixed enum constant, so the action is the same for every instance and call.
        return ActionEnum.IOT_ADS_PAY_RESULT;
    }
}
