/*
 * Holds the fixed result codes for a trust-token request and maps a code string back to its shared
 * constant. Both constants are registered in a static list that parse scans.
 */
package com.alipay.android.phone.inside.api.result.alipaytrusttoken;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class AlipayTrustTokenCode extends ResultCode {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(404439002);
    }

    public static final AlipayTrustTokenCode SUCCESS = new AlipayTrustTokenCode("ali_trust_token_9000", "获取二方信登token成功");

    public static final AlipayTrustTokenCode FAILED = new AlipayTrustTokenCode("ali_trust_token_8000", "获取二方信登token失败");

    private static final List<AlipayTrustTokenCode> mCodeList = new ArrayList<>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    protected AlipayTrustTokenCode(String value, String islog) {
        super(value, islog);
    }

    public static AlipayTrustTokenCode parse(final String value) {
        IpChange ipChange = $ipChange;
        // When the runtime hook reports support for this method key, its dispatched result is
        // returned and the lookup below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "159864")) {
            return (AlipayTrustTokenCode) ipChange.ipc$dispatch("159864", new Object[]{value});
        }
        AlipayTrustTokenCode status = null;
        // Linear scan with first match winning; an unmatched value leaves status null.
        for (final AlipayTrustTokenCode statusTemp : mCodeList) {
            if (TextUtils.equals(value, statusTemp.getValue())) {
                status = statusTemp;
                break;
            }
        }
        return status;
    }
}
