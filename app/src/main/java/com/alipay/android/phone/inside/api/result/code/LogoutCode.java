package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of this action; each code's value is its own name.
 */
public class LogoutCode extends ResultCode {
    public static final LogoutCode FAILED = new LogoutCode("FAILED");
    public static final LogoutCode PARAMS_ILLEGAL = new LogoutCode("PARAMS_ILLEGAL");
    public static final LogoutCode SUCCESS = new LogoutCode("SUCCESS");

    protected LogoutCode(String value) {
        super(value);
    }

    /** The code with this value, or null. */
    public static LogoutCode parse(String value) {
        for (LogoutCode code : new LogoutCode[]{FAILED, PARAMS_ILLEGAL, SUCCESS}) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
