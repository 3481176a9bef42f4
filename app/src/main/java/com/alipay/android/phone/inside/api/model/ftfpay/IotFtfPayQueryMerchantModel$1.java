/*
 * Pairs the IOT_FTF_PAY_QUERY_MERCHANT action with IotFtfPayQueryMerchantCode parsing. getAction
 * returns the fixed action, and parseResultCode hands the returned code string to
 * IotFtfPayQueryMerchantCode.parse.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayQueryMerchantCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

class IotFtfPayQueryMerchantModel$1 implements IBizOperation<IotFtfPayQueryMerchantCode> {
    final IotFtfPayQueryMerchantModel this$0;

    static {
        ReportUtil.addClassCallTime(-1028776645);
        ReportUtil.addClassCallTime(398062087);
    }

    IotFtfPayQueryMerchantModel$1(IotFtfPayQueryMerchantModel iotFtfPayQueryMerchantModel) {
        this.this$0 = iotFtfPayQueryMerchantModel;
    }


    /**
     * Only the code argument decides the outcome; for any given code the mapped value is the same
     * no matter what result holds.
     */
    public IotFtfPayQueryMerchantCode parseResultCode(String result, String code) {
        return IotFtfPayQueryMerchantCode.parse(code);
    }


    public ActionEnum getAction() {
        return ActionEnum.IOT_FTF_PAY_QUERY_MERCHANT;
    }
}
