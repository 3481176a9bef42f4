/*
 * Holds the two result codes for a pre-check step and resolves a raw code string to one of them.
 * The static block creates SUCCESS and FAILED and adds them, in that order, to the list that parse
 * searches. parse returns the first constant whose value equals the input, or null.
 */
package com.alipay.android.phone.inside.api.result.myoauthlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * my.loginPreCheck 结果码。
 */
public class MYOAuthLoginPreCheckCode extends ResultCode {
    private static transient IpChange $ipChange;
    public static final MYOAuthLoginPreCheckCode SUCCESS;
    public static final MYOAuthLoginPreCheckCode FAILED;
    /**
     * Only written by the static block, so in this class its contents stay fixed after class load.
     */
    private static final List<MYOAuthLoginPreCheckCode> mCodeList;
    static {
        ReportUtil.addClassCallTime(-268855489);
        SUCCESS = new MYOAuthLoginPreCheckCode("my_login_precheck_9000", "my.login precheck成功");
        FAILED  = new MYOAuthLoginPreCheckCode("my_login_precheck_8000", "my.login precheck失败");

        mCodeList = new ArrayList<>();
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    protected MYOAuthLoginPreCheckCode(String value, String desc) {
        super(value, desc);
    }

    public static MYOAuthLoginPreCheckCode parse(String value) {
        // Instant-run patch hook
        IpChange change = $ipChange;
        // When the hook accepts the call, its dispatch result is returned as-is and the list
        // search below is skipped.
        if (AndroidInstantRuntime.support(change, "159817")) {
            return (MYOAuthLoginPreCheckCode) change.ipc$dispatch("159817", new Object[]{value});
        }
        MYOAuthLoginPreCheckCode result = null;
        for (MYOAuthLoginPreCheckCode loginCode : mCodeList) {
            if (TextUtils.equals(value, loginCode.getValue())) {
                result = loginCode;
                break;
            }
        }

        return result;
    }
}
