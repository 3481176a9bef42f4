/*
 * Gives IotAdsDefaultPageModel an IBizOperation that reports
 * ActionEnum.IOT_ADS_RESULT_PAGE_DEFAULT as its action and converts result text into an
 * IotAdsDefaultPageCode.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsDefaultPageCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotAdsDefaultPageModel$1 implements IBizOperation<IotAdsDefaultPageCode> {
    final IotAdsDefaultPageModel model;

    static {
        // Static initializer, run once per class load, that reports the load to ReportUtil.
        ReportUtil.addClassCallTime(-31258881);
        ReportUtil.addClassCallTime(398062087);
    }

    IotAdsDefaultPageModel$1(IotAdsDefaultPageModel model) {
        this.model = model;
    }

    public IotAdsDefaultPageCode parseResultCode(String resultStatus, String result) {
        return IotAdsDefaultPageCode.parse(result);
    }

    public ActionEnum getAction() {
        // Returns an enum constant, so every instance reports this same action.
        return ActionEnum.IOT_ADS_RESULT_PAGE_DEFAULT;
    }
}
