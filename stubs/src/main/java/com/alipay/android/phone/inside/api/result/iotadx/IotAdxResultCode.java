/*
 * Stand-in for the payment SDK's result code com.alipay.android.phone.inside.api.result.iotadx.IotAdxResultCode: each code's value is its own name.
 */
package com.alipay.android.phone.inside.api.result.iotadx;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class IotAdxResultCode extends ResultCode {
    public static final IotAdxResultCode FAILED = new IotAdxResultCode("FAILED");
    public static final IotAdxResultCode SUCCESS = new IotAdxResultCode("SUCCESS");

    protected IotAdxResultCode(String value) {
        super(value);
    }

    /** The code with this value, or null. */
    public static IotAdxResultCode parse(String value) {
        for (IotAdxResultCode code : new IotAdxResultCode[]{FAILED, SUCCESS}) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
