/*
 * Stand-in for the payment SDK's result code com.alipay.android.phone.inside.api.result.aliautologin.PreLoadConfigCode: each code's value is its own name.
 */
package com.alipay.android.phone.inside.api.result.aliautologin;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class PreLoadConfigCode extends ResultCode {
    protected PreLoadConfigCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static PreLoadConfigCode parse(String value) {
        return value == null ? null : new PreLoadConfigCode(value);
    }
}
