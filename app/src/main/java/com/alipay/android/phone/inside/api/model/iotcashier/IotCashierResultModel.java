/*
 * IotCashierBaseModel request typed by IotCashierResultCode, whose parse wraps any non-null text;
 * it adds no fields.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierResultCode;

/**
 * Request model whose operation is IotCashierResultModel$1.
 */
public class IotCashierResultModel extends IotCashierBaseModel<IotCashierResultCode> {
    @Override
    public IBizOperation<IotCashierResultCode> getOperaion() {
        // Each call builds a new operation holding this model.
        return new IotCashierResultModel$1(this);
    }
}
