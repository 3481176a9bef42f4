/*
 * Defines the eight outcomes of requesting an identity code. They are success, general failure,
 * expired authorisation, bad parameters, an exception, a faulty business login token, the daily
 * issue limit being exceeded and the server refusing concurrent calls. Each pairs a value string
 * with a user-facing message, and parse maps a value string back to its constant.
 */
package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IdentityCodeRequestCode extends ResultCode {
    public static final IdentityCodeRequestCode AUTH_INVALID = new IdentityCodeRequestCode("request_code_7000", "付款码授权过期，请重新授权");
    public static final IdentityCodeRequestCode BIZ_TOKEN_ERROR = new IdentityCodeRequestCode("request_code_8003", "业务loginToken异常");
    public static final IdentityCodeRequestCode EXCEPTION = new IdentityCodeRequestCode("request_code_8002", "生码异常，请重试");
    public static final IdentityCodeRequestCode FAILED = new IdentityCodeRequestCode("request_code_8000", "生码失败，联系管理员排查");
    public static final IdentityCodeRequestCode OVER_LIMIT = new IdentityCodeRequestCode("request_code_8004", "业务token发码超过当日限制");
    public static final IdentityCodeRequestCode PARAMS_ILLEGAL = new IdentityCodeRequestCode("request_code_8001", "生码参数异常，请检查参数后重试");
    public static final IdentityCodeRequestCode SINGLE_SERVICE = new IdentityCodeRequestCode("request_code_8005", "生码服务端拒绝并发调用");
    public static final IdentityCodeRequestCode SUCCESS = new IdentityCodeRequestCode("request_code_9000", "生码成功");

    static {
        ReportUtil.addClassCallTime(-1095408463);
    }

    protected IdentityCodeRequestCode(String value, String message) {
        super(value, message);
    }

    /**
     * Compares the argument with each constant's value in turn and returns the first match; the
     * eight value strings are distinct, so at most one can match. Any other string, or null, falls
     * through to null, so callers must handle a missing code.
     */
    public static IdentityCodeRequestCode parse(String value) {
        if (TextUtils.equals(value, SUCCESS.getValue())) {
            return SUCCESS;
        }
        if (TextUtils.equals(value, FAILED.getValue())) {
            return FAILED;
        }
        if (TextUtils.equals(value, AUTH_INVALID.getValue())) {
            return AUTH_INVALID;
        }
        if (TextUtils.equals(value, PARAMS_ILLEGAL.getValue())) {
            return PARAMS_ILLEGAL;
        }
        if (TextUtils.equals(value, EXCEPTION.getValue())) {
            return EXCEPTION;
        }
        if (TextUtils.equals(value, BIZ_TOKEN_ERROR.getValue())) {
            return BIZ_TOKEN_ERROR;
        }
        if (TextUtils.equals(value, OVER_LIMIT.getValue())) {
            return OVER_LIMIT;
        }
        if (TextUtils.equals(value, SINGLE_SERVICE.getValue())) {
            return SINGLE_SERVICE;
        }
        return null;
    }
}
