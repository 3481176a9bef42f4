package com.alipay.android.phone.inside.api.result.iotcashier;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of this action; each code's value is its own name.
 */
public class IotCashierUnbindCode extends ResultCode {
    protected IotCashierUnbindCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static IotCashierUnbindCode parse(String value) {
        return value == null ? null : new IotCashierUnbindCode(value);
    }
}
