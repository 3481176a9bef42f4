/*
 * IotAdsBaseModel request typed by IotAdsPreMemberCode; it adds no fields, only its operation.
 */
package com.alipay.android.phone.inside.api.model.iotads;

import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsPreMemberCode;

/**
 * Request model whose operation is IotAdsPreMemberModel$1.
 */
public class IotAdsPreMemberModel extends IotAdsBaseModel<IotAdsPreMemberCode> {
    @Override
    public IBizOperation<IotAdsPreMemberCode> getOperaion() {
        // Each call builds a new operation holding this model.
        return new IotAdsPreMemberModel$1(this);
    }
}
