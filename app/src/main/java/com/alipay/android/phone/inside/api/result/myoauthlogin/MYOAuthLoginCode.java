/*
 * Defines two fixed result codes, a success and a failure, and maps raw code strings back to them.
 * The static block builds both constants and registers them in a list before any call to parse can
 * run. parse then scans that list and returns the matching constant, or null when nothing matches.
 */
package com.alipay.android.phone.inside.api.result.myoauthlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class MYOAuthLoginCode extends ResultCode {
    private static transient IpChange $ipChange;
    public static final MYOAuthLoginCode SUCCESS;
    public static final MYOAuthLoginCode FAILED;
    /**
     * Lookup table scanned by parse; a constant left out of it can never be parsed.
     */
    private static final List<MYOAuthLoginCode> mCodeList;

    static {
        ReportUtil.addClassCallTime(855452282);
        SUCCESS = new MYOAuthLoginCode("my_oauth_login_9000", "my.login成功");
        FAILED  = new MYOAuthLoginCode("my_oauth_login_8000", "my.login失败");

        mCodeList = new ArrayList<>();
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    protected MYOAuthLoginCode(String value, String desc) {
        super(value, desc);
    }

    public static MYOAuthLoginCode parse(String value) {
        // Instant-run patch hook
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159819")) {
            return (MYOAuthLoginCode) change.ipc$dispatch("159819", new Object[]{value});
        }
        MYOAuthLoginCode result = null;
        for(MYOAuthLoginCode candidate:mCodeList){
            // The match is exact and case-sensitive, so "my_oauth_login_8000" misses SUCCESS and
            // stops at FAILED.
            if(TextUtils.equals(value, candidate.getValue())){
                result = candidate;
                break;
            }
        }

        return result;
    }
}
