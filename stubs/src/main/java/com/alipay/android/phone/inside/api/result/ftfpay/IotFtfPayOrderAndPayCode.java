/*
 * Stand-in for the payment SDK's result code com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayOrderAndPayCode: each code's value is its own name.
 */
package com.alipay.android.phone.inside.api.result.ftfpay;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class IotFtfPayOrderAndPayCode extends ResultCode {
    protected IotFtfPayOrderAndPayCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static IotFtfPayOrderAndPayCode parse(String value) {
        return value == null ? null : new IotFtfPayOrderAndPayCode(value);
    }
}
