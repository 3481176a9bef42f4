/*
 * Ties the IOT_ADS_LOADING action to IotAdsLoadingCode parsing. The action is constant for the
 * class, and code strings are converted by IotAdsLoadingCode.parse.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsLoadingCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotAdsLoadingModel$1 implements IBizOperation<IotAdsLoadingCode> {
    final IotAdsLoadingModel this$0;

    static {
        ReportUtil.addClassCallTime(-1749876429);
        ReportUtil.addClassCallTime(398062087);
    }

    /**
     * Stores the creating IotAdsLoadingModel in the final this$0 field; the reference is set here
     * and never reassigned.
     */
    IotAdsLoadingModel$1(IotAdsLoadingModel iotAdsLoadingModel) {
        this.this$0 = iotAdsLoadingModel;
    }


    public IotAdsLoadingCode parseResultCode(String result, String code) {
        return IotAdsLoadingCode.parse(code);
    }


    public ActionEnum getAction() {
        return ActionEnum.IOT_ADS_LOADING;
    }
}
