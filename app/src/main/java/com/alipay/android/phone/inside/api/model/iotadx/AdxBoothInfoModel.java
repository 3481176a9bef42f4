/*
 * Describes the IoT ADX booth-info query. getOperaion returns a new operation object that
 * dispatches IOT_ADX_BOOTH_INFO and maps the result string to an IotAdxResultCode. Parameters are
 * held by AdxBaseModel.
 */
package com.alipay.android.phone.inside.api.model.iotadx;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotadx.IotAdxResultCode;

/**
 * Get booth info
 *
 */
public class AdxBoothInfoModel extends AdxBaseModel {
    @Override
    public IBizOperation<IotAdxResultCode> getOperaion() {
        return new IBizOperation<IotAdxResultCode>() {

            @Override
            public IotAdxResultCode parseResultCode(String resultStatus, String result) {
                // The code comes from the result string alone, and resultStatus is ignored.
                return IotAdxResultCode.parse(result);
            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.IOT_ADX_BOOTH_INFO;
            }
        };
    }
}
