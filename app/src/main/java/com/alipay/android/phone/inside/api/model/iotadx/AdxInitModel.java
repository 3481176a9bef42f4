/*
 * Describes the IoT ADX initialization request. getOperaion yields an operation that names
 * IOT_ADX_INIT for dispatch and parses the result string into an IotAdxResultCode. Parameters are
 * supplied through AdxBaseModel.
 */
package com.alipay.android.phone.inside.api.model.iotadx;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotadx.IotAdxResultCode;

/**
 * Initializes IoT ADX
 *
 */
public class AdxInitModel extends AdxBaseModel {
    @Override
    public IBizOperation<IotAdxResultCode> getOperaion() {
        return new IBizOperation<IotAdxResultCode>() {

            @Override
            public IotAdxResultCode parseResultCode(String resultStatus, String result) {
                // Only the result string is parsed here; resultStatus goes unused.
                return IotAdxResultCode.parse(result);
            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.IOT_ADX_INIT;
            }
        };
    }
}
