/*
 * IotCashierBaseModel request typed by IotCashierResultErrorCode, whose parse wraps any non-null
 * text; it adds no fields, only its operation.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierResultErrorCode;

/**
 * Request model whose operation is IotCashierResultErrorModel$1.
 */
public class IotCashierResultErrorModel extends IotCashierBaseModel<IotCashierResultErrorCode> {
    @Override
    public IBizOperation<IotCashierResultErrorCode> getOperaion() {
        // Each call builds a new operation holding this model.
        return new IotCashierResultErrorModel$1(this);
    }
}
