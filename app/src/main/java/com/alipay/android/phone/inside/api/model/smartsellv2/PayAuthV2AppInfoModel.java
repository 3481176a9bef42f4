/*
 * BaseModel request typed by PayAuthV2ResultCode with no fields of its own; its operation carries
 * the work.
 */
package com.alipay.android.phone.inside.api.model.smartsellv2;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsellv2.PayAuthV2ResultCode;

/**
 * Request model whose operation is PayAuthV2AppInfoOperation.
 */
public class PayAuthV2AppInfoModel extends BaseModel<PayAuthV2ResultCode> {
    @Override
    public IBizOperation<PayAuthV2ResultCode> getOperaion() {
        // Each call makes a new PayAuthV2AppInfoOperation given this model.
        return new PayAuthV2AppInfoOperation(this);
    }
}
