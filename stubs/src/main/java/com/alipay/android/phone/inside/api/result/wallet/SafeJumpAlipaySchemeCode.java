/*
 * Stand-in for the payment SDK's result code com.alipay.android.phone.inside.api.result.wallet.SafeJumpAlipaySchemeCode: each code's value is its own name.
 */
package com.alipay.android.phone.inside.api.result.wallet;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class SafeJumpAlipaySchemeCode extends ResultCode {
    protected SafeJumpAlipaySchemeCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static SafeJumpAlipaySchemeCode parse(String value) {
        return value == null ? null : new SafeJumpAlipaySchemeCode(value);
    }
}
