package com.alipay.android.phone.inside.api.result.iotcashier;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of this action; each code's value is its own name.
 */
public class IotCashierInitCode extends ResultCode {
    public static final IotCashierInitCode FAIL = new IotCashierInitCode("FAIL");
    public static final IotCashierInitCode SUCCESS = new IotCashierInitCode("SUCCESS");

    protected IotCashierInitCode(String value) {
        super(value);
    }

    /** The code with this value, or null. */
    public static IotCashierInitCode parse(String value) {
        for (IotCashierInitCode code : new IotCashierInitCode[]{FAIL, SUCCESS}) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
