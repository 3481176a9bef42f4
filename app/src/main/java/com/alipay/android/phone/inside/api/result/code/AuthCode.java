package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of this action; each code's value is its own name.
 */
public class AuthCode extends ResultCode {
    public static final AuthCode SUCCESS = new AuthCode("SUCCESS");

    protected AuthCode(String value) {
        super(value);
    }

    /** The code with this value, or null. */
    public static AuthCode parse(String value) {
        for (AuthCode code : new AuthCode[]{SUCCESS}) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
