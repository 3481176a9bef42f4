/*
 * Stand-in for the payment SDK's result code com.alipay.android.phone.inside.api.result.aliautologin.AliAutoLoginCheckConditionCode: each code's value is its own name.
 */
package com.alipay.android.phone.inside.api.result.aliautologin;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class AliAutoLoginCheckConditionCode extends ResultCode {
    protected AliAutoLoginCheckConditionCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static AliAutoLoginCheckConditionCode parse(String value) {
        return value == null ? null : new AliAutoLoginCheckConditionCode(value);
    }
}
