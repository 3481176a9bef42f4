/*
 * Request model, typed by JumpAlipayFuncCode, with no fields of its own; its operation wraps this
 * model.
 */
package com.alipay.android.phone.inside.api.model.afunc;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.afunc.JumpAlipayFuncCode;

/**
 * Request model whose operation is JumpAlipayFuncModel$1.
 */
public class JumpAlipayFuncModel extends BaseModel<JumpAlipayFuncCode> {
    @Override
    public IBizOperation<JumpAlipayFuncCode> getOperaion() {
        // Each call builds a new operation around this model.
        return new JumpAlipayFuncModel$1(this);
    }
}
