package com.alipay.android.phone.inside.api.result.iotpay;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of this action; each code's value is its own name.
 */
public class IotPayGenTransferCode extends ResultCode {
    protected IotPayGenTransferCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static IotPayGenTransferCode parse(String value) {
        return value == null ? null : new IotPayGenTransferCode(value);
    }
}
