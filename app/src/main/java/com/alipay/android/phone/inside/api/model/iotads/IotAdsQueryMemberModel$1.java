/*
 * Binds the IOT_ADS_QUERY_MEMBER action to IotAdsQueryMemberCode parsing. One method names the
 * action, and the other turns a returned code string into an IotAdsQueryMemberCode through that
 * type's parse method.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsQueryMemberCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotAdsQueryMemberModel$1 implements IBizOperation<IotAdsQueryMemberCode> {
    final IotAdsQueryMemberModel this$0;

    static {
        ReportUtil.addClassCallTime(1014127021);
        ReportUtil.addClassCallTime(398062087);
    }

    IotAdsQueryMemberModel$1(IotAdsQueryMemberModel iotAdsQueryMemberModel) {
        this.this$0 = iotAdsQueryMemberModel;
    }


    public IotAdsQueryMemberCode parseResultCode(String result, String code) {
        return IotAdsQueryMemberCode.parse(code);
    }


    /**
     * Fixed per class, so any instance, whichever IotAdsQueryMemberModel it holds, reports
     * IOT_ADS_QUERY_MEMBER.
     */
    public ActionEnum getAction() {
        return ActionEnum.IOT_ADS_QUERY_MEMBER;
    }
}
