/*
 * Stand-in for the payment SDK's result code com.alipay.android.phone.inside.api.result.afunc.AlipayFuncListCode: each code's value is its own name.
 */
package com.alipay.android.phone.inside.api.result.afunc;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class AlipayFuncListCode extends ResultCode {
    protected AlipayFuncListCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static AlipayFuncListCode parse(String value) {
        return value == null ? null : new AlipayFuncListCode(value);
    }
}
