package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of this action; each code's value is its own name.
 */
public class GenerateCodeCode extends ResultCode {
    public static final GenerateCodeCode AUTH_INVALID = new GenerateCodeCode("AUTH_INVALID");
    public static final GenerateCodeCode SUCCESS = new GenerateCodeCode("SUCCESS");

    protected GenerateCodeCode(String value) {
        super(value);
    }

    /** The code with this value, or null. */
    public static GenerateCodeCode parse(String value) {
        for (GenerateCodeCode code : new GenerateCodeCode[]{AUTH_INVALID, SUCCESS}) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
