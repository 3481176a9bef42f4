/*
 * Links the IOT_ADS_PREMEMBER action to IotAdsPreMemberCode parsing. getAction reports the action,
 * and parseResultCode maps a returned code string into an IotAdsPreMemberCode.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsPreMemberCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotAdsPreMemberModel$1 implements IBizOperation<IotAdsPreMemberCode> {
    final IotAdsPreMemberModel this$0;

    static {
        ReportUtil.addClassCallTime(428150258);
        ReportUtil.addClassCallTime(398062087);
    }

    IotAdsPreMemberModel$1(IotAdsPreMemberModel iotAdsPreMemberModel) {
        this.this$0 = iotAdsPreMemberModel;
    }


    /**
     * Whatever IotAdsPreMemberCode.parse gives for code is returned as is; result does not take
     * part.
     */
    public IotAdsPreMemberCode parseResultCode(String result, String code) {
        return IotAdsPreMemberCode.parse(code);
    }


    public ActionEnum getAction() {
        return ActionEnum.IOT_ADS_PREMEMBER;
    }
}
