/*
 * Defines the fixed set of token trust login result codes, each pairing a code string with a
 * description, and maps a code string back to its shared constant. The four constants are built
 * first, then registered in a list that parse scans in order.
 */
package com.alipay.android.phone.inside.api.result.alipaytokentrustlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * token快捷登录，错误码：alipaytokentrustlogin_xxxx error result code
 */

public class AlipayTokenTrustLoginCode extends ResultCode {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-700686052);
    }

    public final static AlipayTokenTrustLoginCode SUCCESS = new AlipayTokenTrustLoginCode("alipaytokentrustlogin_9000", "登录成功。");
    public final static AlipayTokenTrustLoginCode FAILED = new AlipayTokenTrustLoginCode("alipaytokentrustlogin_8000", "登录失败。");
    public final static AlipayTokenTrustLoginCode PARAMS_ILLEGAL = new AlipayTokenTrustLoginCode("alipaytokentrustlogin_8001", "参数非法。");
    public final static AlipayTokenTrustLoginCode TOKEN_INVALID = new AlipayTokenTrustLoginCode("alipaytokentrustlogin_6603", "token失效。");

    /**
     * Protected, so new codes can come only from subclasses or the same package; ResultCode holds
     * the value that parse compares through getValue.
     */
    protected AlipayTokenTrustLoginCode(String value, String desc) {
        super(value, desc);
    }

    /**
     * Static initializers run in textual order, so the block below fills this list only after all
     * four constants exist and no entry is null.
     */
    private static final List<AlipayTokenTrustLoginCode> mCodeList = new ArrayList<>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
        mCodeList.add(PARAMS_ILLEGAL);
        mCodeList.add(TOKEN_INVALID);
    }

    public static AlipayTokenTrustLoginCode parse(final String value) {
        IpChange change = $ipChange;
        // hot-patch hook: delegate to the patched implementation when one is installed
        if (AndroidInstantRuntime.support(change, "159738")) {
            return (AlipayTokenTrustLoginCode) change.ipc$dispatch("159738", new Object[]{value});
        }
        // Stays null when nothing matches, including for a null or unknown value; for example,
        // "alipaytokentrustlogin_6603" matches the fourth entry and returns TOKEN_INVALID.
        AlipayTokenTrustLoginCode resultCode = null;
        for (AlipayTokenTrustLoginCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                resultCode = code;
                break;
            }
        }
        return resultCode;
    }

}
