/*
 * Holds the three outcomes of revoking pay code authorisation, which are success, failure and
 * illegal parameters, each a value string with a user-facing message. It maps a returned value
 * string back to one of them.
 */
package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayCodeUnAuthCode extends ResultCode {
    public static final PayCodeUnAuthCode FAILED = new PayCodeUnAuthCode("unauth_8000", "解除授权失败。");
    public static final PayCodeUnAuthCode PARAMS_ILLEGAL = new PayCodeUnAuthCode("unauth_8001", "解除授权失败，参数非法。");
    public static final PayCodeUnAuthCode SUCCESS = new PayCodeUnAuthCode("unauth_9000", "解除授权成功。");

    static {
        ReportUtil.addClassCallTime(1396032099);
    }

    /**
     * Takes only the value string and passes it to ResultCode's single-argument constructor.
     */
    protected PayCodeUnAuthCode(String value) {
        super(value);
    }

    protected PayCodeUnAuthCode(String value, String message) {
        super(value, message);
    }

    /**
     * An unmatched value, or null, returns null.
     */
    public static PayCodeUnAuthCode parse(String value) {
        if (TextUtils.equals(value, SUCCESS.getValue())) {
            return SUCCESS;
        }
        if (TextUtils.equals(value, FAILED.getValue())) {
            return FAILED;
        }
        if (TextUtils.equals(value, PARAMS_ILLEGAL.getValue())) {
            return PARAMS_ILLEGAL;
        }
        return null;
    }
}
