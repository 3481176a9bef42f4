/*
 * Defines the fixed set of result codes for a certify open-auth flow and maps a raw result string
 * back to one of them. Each constant pairs a string value with a user-facing message. A static
 * block registers all six constants in mCodeList after they are built. parse scans that list in
 * order and returns the first code whose value equals the input, or null when none matches.
 */
package com.alipay.android.phone.inside.api.result.accountopenauth;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ACertifyOAuthCode extends ResultCode {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2086602533);
    }

    // success
    public static final ACertifyOAuthCode COMPLETE = new ACertifyOAuthCode("certify_open_auth_9000", "授权完成" );
    // failed
    public static final ACertifyOAuthCode FAILED = new ACertifyOAuthCode("certify_open_auth_8000","授权失败。");

    public static final ACertifyOAuthCode ST_INVALID_FAILED = new ACertifyOAuthCode(
        "certify_open_auth_8001", "参数非法");

    // cancelled
    public static final ACertifyOAuthCode CANCELLED = new ACertifyOAuthCode("certify_open_auth_6000", "用户取消授权。");
    // timeout
    public static final ACertifyOAuthCode INTERRUPTED = new ACertifyOAuthCode("certify_open_auth_5000", "超时，授权流程中断。");
    // alipay client not installed
    public static final ACertifyOAuthCode ALIPAY_UNINSTALL = new ACertifyOAuthCode("certify_open_auth_4000", "未安装支付宝客户端，请安装后再试。");

    /**
     * This is declared before the static block below so that the list exists when the constants
     * are added, because static initializers run in textual order.
     */
    private static final List<ACertifyOAuthCode> mCodeList = new ArrayList<ACertifyOAuthCode>();

    protected ACertifyOAuthCode(String value, String message) {
        super(value, message);
    }

    public static ACertifyOAuthCode parse(String result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159837")) {
            return (ACertifyOAuthCode)ipChange.ipc$dispatch("159837", new Object[]{result});
        }
        ACertifyOAuthCode value = null;
        for (ACertifyOAuthCode tmp : mCodeList) {
            // TextUtils.equals accepts null, so a null result matches no code and parse returns
            // null.
            if (TextUtils.equals(result, tmp.getValue())) {
                value = tmp;
                break;
            }
        }
        return value;
    }

    static {
        mCodeList.add(COMPLETE);
        mCodeList.add(FAILED);
        mCodeList.add(CANCELLED);
        mCodeList.add(INTERRUPTED);
        mCodeList.add(ST_INVALID_FAILED);
        mCodeList.add(ALIPAY_UNINSTALL);
    }
}
