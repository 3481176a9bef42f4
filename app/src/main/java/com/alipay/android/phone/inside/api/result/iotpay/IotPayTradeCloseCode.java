package com.alipay.android.phone.inside.api.result.iotpay;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of this action; each code's value is its own name.
 */
public class IotPayTradeCloseCode extends ResultCode {
    protected IotPayTradeCloseCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static IotPayTradeCloseCode parse(String value) {
        return value == null ? null : new IotPayTradeCloseCode(value);
    }
}
