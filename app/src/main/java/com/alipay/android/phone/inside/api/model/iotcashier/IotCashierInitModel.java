/*
 * IotCashierBaseModel request typed by IotCashierInitCode, whose parse knows only FAIL and
 * SUCCESS; it adds no fields.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierInitCode;

/**
 * Request model whose operation is IotCashierInitModelOperation.
 */
public class IotCashierInitModel extends IotCashierBaseModel<IotCashierInitCode> {
    @Override
    public IBizOperation<IotCashierInitCode> getOperaion() {
        // Each call builds a new IotCashierInitModelOperation around this model.
        return new IotCashierInitModelOperation(this);
    }
}
