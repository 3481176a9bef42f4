/*
 * Request model with no fields whose only role is to supply a PreLoadOp typed to PreLoadCode
 * results.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.operation.PreLoadOp;
import com.alipay.android.phone.inside.api.result.code.PreLoadCode;

public class PreLoadModel extends BaseModel<PreLoadCode> {

    @Override
    public IBizOperation<PreLoadCode> getOperaion() {
        // Creates a new PreLoadOp on every call and passes it nothing from this model.
        return new PreLoadOp();
    }
}
