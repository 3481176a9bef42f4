/*
 * Resolves raw result strings to three fixed codes: success, general failure and illegal
 * parameters. The static block builds the constants and registers all three in the list that parse
 * scans. parse compares the values in list order and returns the first exact match, or null when
 * none matches. A second, value-only constructor passes just the value up to ResultCode.
 */
package com.alipay.android.phone.inside.api.result.traffic;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class UnifyTrafficGenCode extends ResultCode {
    private static transient IpChange $ipChange;
    public static final UnifyTrafficGenCode SUCCESS;
    public static final UnifyTrafficGenCode FAILED;
    public static final UnifyTrafficGenCode PARAMS_ILLEGAL;
    private static final List<UnifyTrafficGenCode> mCodeList;
    static {
        ReportUtil.addClassCallTime(-1695132881);
        SUCCESS = new UnifyTrafficGenCode("unify_traffic_gen_code_9000", "生成乘车码，成功。");
        FAILED  = new UnifyTrafficGenCode("unify_traffic_gen_code_8000", "生成乘车码，失败，请重试。");
        PARAMS_ILLEGAL = new UnifyTrafficGenCode("unify_traffic_gen_code_8001", "生成乘车码，参数非法，请重试。");

        mCodeList = new ArrayList<UnifyTrafficGenCode>();
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
        // Adding it here is what lets parse return it; for example, "unify_traffic_gen_code_8001"
        // fails against the first two entries and matches only this third one.
        mCodeList.add(PARAMS_ILLEGAL);
    }

    protected UnifyTrafficGenCode(String value) {
        super(value);
    }

    protected UnifyTrafficGenCode(String value, String desc) {
        super(value, desc);
    }

    public static UnifyTrafficGenCode parse(String value){
        // Instant-run patch hook
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159797")) {
            return (UnifyTrafficGenCode) change.ipc$dispatch("159797", new Object[]{value});
        }
        UnifyTrafficGenCode result = null;
        for(UnifyTrafficGenCode candidate:mCodeList){
            if(TextUtils.equals(value, candidate.getValue())){
                result = candidate;
                break;
            }
        }
        // Returns null for unknown or null input, since no registered constant has a null value.
        return result;
    }
}
