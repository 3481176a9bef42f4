/*
 * Stand-in for the payment SDK's result code com.alipay.android.phone.inside.api.result.smartsell.PayAuthPreloadCode: each code's value is its own name.
 */
package com.alipay.android.phone.inside.api.result.smartsell;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class PayAuthPreloadCode extends ResultCode {
    protected PayAuthPreloadCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static PayAuthPreloadCode parse(String value) {
        return value == null ? null : new PayAuthPreloadCode(value);
    }
}
