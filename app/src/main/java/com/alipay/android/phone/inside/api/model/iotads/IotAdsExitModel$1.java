/*
 * Pairs ActionEnum.IOT_ADS_EXIT with IotAdsExitCode parsing, letting IotAdsExitModel name its
 * action and read the result it receives.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsExitCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotAdsExitModel$1 implements IBizOperation<IotAdsExitCode> {
    final IotAdsExitModel model;

    static {
        // Executes once when the class loads, passing two fixed values to ReportUtil.
        ReportUtil.addClassCallTime(1921629311);
        ReportUtil.addClassCallTime(398062087);
    }

    IotAdsExitModel$1(IotAdsExitModel model) {
        this.model = model;
    }

    public IotAdsExitCode parseResultCode(String resultStatus, String result) {
        // IotAdsExitCode.parse maps the result text to the code, so mapping changes go there.
        return IotAdsExitCode.parse(result);
    }

    public ActionEnum getAction() {
        return ActionEnum.IOT_ADS_EXIT;
    }
}
