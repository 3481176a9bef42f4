/*
 * Stand-in for the payment SDK's result code com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayQueryMerchantCode: each code's value is its own name.
 */
package com.alipay.android.phone.inside.api.result.ftfpay;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class IotFtfPayQueryMerchantCode extends ResultCode {
    protected IotFtfPayQueryMerchantCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static IotFtfPayQueryMerchantCode parse(String value) {
        return value == null ? null : new IotFtfPayQueryMerchantCode(value);
    }
}
