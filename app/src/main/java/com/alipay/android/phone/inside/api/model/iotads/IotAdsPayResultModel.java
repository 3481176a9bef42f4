/*
 * IotAdsBaseModel request typed by IotAdsPayResultCode; it adds no fields, only its operation.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsPayResultCode;

/**
 * Request model whose operation is IotAdsPayResultModel$1.
 */
public class IotAdsPayResultModel extends IotAdsBaseModel<IotAdsPayResultCode> {
    @Override
    public IBizOperation<IotAdsPayResultCode> getOperaion() {
        // Each call builds a new operation holding this model.
        return new IotAdsPayResultModel$1(this);
    }
}
