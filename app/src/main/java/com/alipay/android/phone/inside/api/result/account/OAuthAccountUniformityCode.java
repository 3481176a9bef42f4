package com.alipay.android.phone.inside.api.result.account;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Result codes of this action; each code's value is its own name.
 */
public class OAuthAccountUniformityCode extends ResultCode {
    protected OAuthAccountUniformityCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static OAuthAccountUniformityCode parse(String value) {
        return value == null ? null : new OAuthAccountUniformityCode(value);
    }
}
