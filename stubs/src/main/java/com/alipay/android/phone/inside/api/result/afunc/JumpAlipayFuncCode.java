/*
 * Stand-in for the payment SDK's result code com.alipay.android.phone.inside.api.result.afunc.JumpAlipayFuncCode: each code's value is its own name.
 */
package com.alipay.android.phone.inside.api.result.afunc;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class JumpAlipayFuncCode extends ResultCode {
    protected JumpAlipayFuncCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static JumpAlipayFuncCode parse(String value) {
        return value == null ? null : new JumpAlipayFuncCode(value);
    }
}
