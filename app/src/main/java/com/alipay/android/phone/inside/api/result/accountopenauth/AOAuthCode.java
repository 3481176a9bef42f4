package com.alipay.android.phone.inside.api.result.accountopenauth;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of this action; each code's value is its own name.
 */
public class AOAuthCode extends ResultCode {
    protected AOAuthCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static AOAuthCode parse(String value) {
        return value == null ? null : new AOAuthCode(value);
    }
}
