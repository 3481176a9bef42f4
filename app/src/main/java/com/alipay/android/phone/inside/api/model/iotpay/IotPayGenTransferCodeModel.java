/*
 * Request model that asks for an IoT pay transfer code; the operation it returns pairs the
 * IOT_PAY_GEN_TRANSFER_CODE action with a parser for the reply.
 */
package com.alipay.android.phone.inside.api.model.iotpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotpay.IotPayGenTransferCode;

public class IotPayGenTransferCodeModel extends IotPayBaseModel<IotPayGenTransferCode> {

    @Override
    public IBizOperation<IotPayGenTransferCode> getOperaion() {
        // A new anonymous operation is built on each call, so callers never share one instance.
        return new IBizOperation<IotPayGenTransferCode>() {
            @Override
            public IotPayGenTransferCode parseResultCode(String resultStatus, String rawData) {
                return IotPayGenTransferCode.parse(rawData);
            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.IOT_PAY_GEN_TRANSFER_CODE;
            }
        };
    }
}
