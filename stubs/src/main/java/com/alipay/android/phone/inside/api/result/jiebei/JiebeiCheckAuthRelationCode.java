/*
 * Stand-in for the payment SDK's result code com.alipay.android.phone.inside.api.result.jiebei.JiebeiCheckAuthRelationCode: each code's value is its own name.
 */
package com.alipay.android.phone.inside.api.result.jiebei;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class JiebeiCheckAuthRelationCode extends ResultCode {
    protected JiebeiCheckAuthRelationCode(String value) {
        super(value);
    }

    /** The code with this value, or null for none. */
    public static JiebeiCheckAuthRelationCode parse(String value) {
        return value == null ? null : new JiebeiCheckAuthRelationCode(value);
    }
}
