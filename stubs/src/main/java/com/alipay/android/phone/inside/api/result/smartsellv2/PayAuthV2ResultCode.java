/*
 * Stand-in for the payment SDK's result code com.alipay.android.phone.inside.api.result.smartsellv2.PayAuthV2ResultCode: each code's value is its own name.
 */
package com.alipay.android.phone.inside.api.result.smartsellv2;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class PayAuthV2ResultCode extends ResultCode {
    protected PayAuthV2ResultCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static PayAuthV2ResultCode parse(String value) {
        return value == null ? null : new PayAuthV2ResultCode(value);
    }
}
