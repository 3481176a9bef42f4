/*
 * Defines the seven outcomes of refreshing an identity code, each with a value string and a
 * user-facing message. They run from success through expired authorisation, bad parameters,
 * exceptions and a faulty business login token to refused concurrent calls. parse resolves a value
 * string back to one of these constants by direct comparison, without any lookup list.
 */
package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IdentityCodeRefreshCode extends ResultCode {
    public static final IdentityCodeRefreshCode AUTH_INVALID = new IdentityCodeRefreshCode("refresh_code_7000", "付款码授权过期，请重新授权");
    public static final IdentityCodeRefreshCode BIZ_TOKEN_ERROR = new IdentityCodeRefreshCode("refresh_code_8003", "业务loginToken异常");
    public static final IdentityCodeRefreshCode EXCEPTION = new IdentityCodeRefreshCode("refresh_code_8002", "刷新异常，请重试");
    public static final IdentityCodeRefreshCode FAILED = new IdentityCodeRefreshCode("refresh_code_8000", "刷新失败，联系管理员排查");
    public static final IdentityCodeRefreshCode PARAMS_ILLEGAL = new IdentityCodeRefreshCode("refresh_code_8001", "刷新参数异常，请检查参数后重试");
    public static final IdentityCodeRefreshCode SINGLE_SERVICE = new IdentityCodeRefreshCode("request_code_8005", "刷新服务端拒绝并发调用");
    public static final IdentityCodeRefreshCode SUCCESS = new IdentityCodeRefreshCode("refresh_code_9000", "刷新成功");

    static {
        ReportUtil.addClassCallTime(662175485);
    }

    protected IdentityCodeRefreshCode(String value, String message) {
        super(value, message);
    }

    /**
     * Checks the constants one at a time in a fixed order and returns the first whose value equals
     * the argument; the seven value strings all differ, so the order changes only how many
     * comparisons run. An unknown value or null falls through to null.
     */
    public static IdentityCodeRefreshCode parse(String value) {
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
        if (TextUtils.equals(value, SINGLE_SERVICE.getValue())) {
            return SINGLE_SERVICE;
        }
        return null;
    }
}
