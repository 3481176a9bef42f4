/*
 * Describes the pay-auth preload request to the model framework: its operation binds the request
 * to the SMART_SELL_PAY_AUTH_PRELOAD action and turns the returned content into a
 * PayAuthPreloadCode.
 */
package com.alipay.android.phone.inside.api.model.smartsell;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsell.PayAuthPreloadCode;

public class PayAuthPreloadModel extends BaseModel<PayAuthPreloadCode> {


    @Override
    public IBizOperation<PayAuthPreloadCode> getOperaion() {
        return new IBizOperation<PayAuthPreloadCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.SMART_SELL_PAY_AUTH_PRELOAD;
            }

            @Override
            public PayAuthPreloadCode parseResultCode(String resultStatus, String resultContent) {
                // Only resultContent decides the code; resultStatus is passed in but not read
                // here.
                return PayAuthPreloadCode.parse(resultContent);
            }
        };
    }
}
