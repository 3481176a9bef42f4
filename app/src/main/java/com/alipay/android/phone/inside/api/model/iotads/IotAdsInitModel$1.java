/*
 * Supplies IotAdsInitModel with an IBizOperation whose action is ActionEnum.IOT_ADS_INIT and whose
 * result text becomes an IotAdsInitCode.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsInitCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotAdsInitModel$1 implements IBizOperation<IotAdsInitCode> {
    final IotAdsInitModel model;

    static {
        // Runs once at class load and records the load through ReportUtil.
        ReportUtil.addClassCallTime(993926221);
        ReportUtil.addClassCallTime(398062087);
    }

    IotAdsInitModel$1(IotAdsInitModel model) {
        this.model = model;
    }

    public IotAdsInitCode parseResultCode(String resultStatus, String result) {
        // Decoding is handed entirely to IotAdsInitCode.parse on the result text.
        return IotAdsInitCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.IOT_ADS_INIT;
    }
}
