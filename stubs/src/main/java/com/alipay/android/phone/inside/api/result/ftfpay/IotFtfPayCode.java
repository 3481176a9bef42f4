/*
 * Stand-in for the payment SDK's result code com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayCode: each code's value is its own name.
 */
package com.alipay.android.phone.inside.api.result.ftfpay;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class IotFtfPayCode extends ResultCode {
    protected IotFtfPayCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static IotFtfPayCode parse(String value) {
        return value == null ? null : new IotFtfPayCode(value);
    }
}
