/*
 * Stand-in for the payment SDK's result code com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayCheckBindCode: each code's value is its own name.
 */
package com.alipay.android.phone.inside.api.result.ftfpay;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class IotFtfPayCheckBindCode extends ResultCode {
    protected IotFtfPayCheckBindCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static IotFtfPayCheckBindCode parse(String value) {
        return value == null ? null : new IotFtfPayCheckBindCode(value);
    }
}
