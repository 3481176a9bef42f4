/*
 * IotAdsBaseModel request typed by IotAdsPayPrepareCode; it adds no fields, only its operation.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsPayPrepareCode;

/**
 * Request model whose operation is IotAdsPayPrepareModel$1.
 */
public class IotAdsPayPrepareModel extends IotAdsBaseModel<IotAdsPayPrepareCode> {
    @Override
    public IBizOperation<IotAdsPayPrepareCode> getOperaion() {
        // Each call builds a new operation holding this model.
        return new IotAdsPayPrepareModel$1(this);
    }
}
