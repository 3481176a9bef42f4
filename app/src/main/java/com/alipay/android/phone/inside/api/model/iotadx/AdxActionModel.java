/*
 * Describes a single IoT ADX action request. getOperaion returns a fresh operation object that
 * names IOT_ADX_ACTION for dispatch and turns the raw result string into an IotAdxResultCode.
 * Parameters come from AdxBaseModel.
 */
package com.alipay.android.phone.inside.api.model.iotadx;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotadx.IotAdxResultCode;

/**
 * Runs an IoT ADX action
 *
 */
public class AdxActionModel extends AdxBaseModel {
    @Override
    public IBizOperation<IotAdxResultCode> getOperaion() {
        return new IBizOperation<IotAdxResultCode>() {

            @Override
            public IotAdxResultCode parseResultCode(String resultStatus, String result) {
                // Only the result string decides the code; resultStatus is not read.
                return IotAdxResultCode.parse(result);
            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.IOT_ADX_ACTION;
            }
        };
    }
}
