/*
 * BaseModel request typed by SafeJumpAlipaySchemeCode with no fields of its own; the work is done
 * by its operation.
 */
package com.alipay.android.phone.inside.api.model.wallet;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.wallet.SafeJumpAlipaySchemeCode;

/**
 * Request model whose operation is SafeJumpAlipaySchemeModel$1.
 */
public class SafeJumpAlipaySchemeModel extends BaseModel<SafeJumpAlipaySchemeCode> {
    @Override
    public IBizOperation<SafeJumpAlipaySchemeCode> getOperaion() {
        // Each call builds a new operation that is handed this model.
        return new SafeJumpAlipaySchemeModel$1(this);
    }
}
