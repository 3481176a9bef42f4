/*
 * IotPayBaseModel request typed by IotPayTradeCloseCode, which wraps any non-null text; it adds no
 * fields.
 */
package com.alipay.android.phone.inside.api.model.iotpay;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotpay.IotPayTradeCloseCode;

/**
 * Request model whose operation is IotPayTradeCloseModel$1.
 */
public class IotPayTradeCloseModel extends IotPayBaseModel<IotPayTradeCloseCode> {
    @Override
    public IBizOperation<IotPayTradeCloseCode> getOperaion() {
        // Each call builds a new operation holding this model.
        return new IotPayTradeCloseModel$1(this);
    }
}
