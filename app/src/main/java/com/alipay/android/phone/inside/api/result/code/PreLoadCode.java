package com.alipay.android.phone.inside.api.result.code;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of this action; each code's value is its own name.
 */
public class PreLoadCode extends ResultCode {
    protected PreLoadCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static PreLoadCode parse(String value) {
        return value == null ? null : new PreLoadCode(value);
    }
}
