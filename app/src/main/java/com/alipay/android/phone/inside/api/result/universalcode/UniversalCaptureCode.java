/*
 * Lists result codes for the capture step of the universal-code flow, numbered 9001 to 9004 behind
 * the "UniversalCode_" prefix, and maps a full code string or its bare number back to a constant.
 * Only failure outcomes are defined, so parse returns null for any code outside 9001 to 9004.
 */
package com.alipay.android.phone.inside.api.result.universalcode;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class UniversalCaptureCode extends ResultCode {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1363938113);
    }

    protected UniversalCaptureCode(String value, String description) {
        super(value, description);
    }

    // 静态常量定义
    private static final List<UniversalCaptureCode> mCodeList = new ArrayList<>();

    // 失败结果
    public static final UniversalCaptureCode NEED_AUTH = new UniversalCaptureCode("UniversalCode_9001", "重新授权");
    public static final UniversalCaptureCode RPC_EXCEPTION = new UniversalCaptureCode("UniversalCode_9002", "网络异常");
    public static final UniversalCaptureCode NEED_RE_GEN = new UniversalCaptureCode("UniversalCode_9003", "请重新生成二维码");
    public static final UniversalCaptureCode PARAMS_ERROR = new UniversalCaptureCode("UniversalCode_9004", "参数异常");

    static {
        // Registration order only affects how long the scan runs, since no two values repeat.
        mCodeList.add(UniversalCaptureCode.NEED_AUTH);
        mCodeList.add(UniversalCaptureCode.RPC_EXCEPTION);
        mCodeList.add(UniversalCaptureCode.NEED_RE_GEN);
        mCodeList.add(UniversalCaptureCode.PARAMS_ERROR);
    }

    public static UniversalCaptureCode parse(String value) {
        // hotpatch dispatch
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159762")) {
            return (UniversalCaptureCode) change.ipc$dispatch("159762", new Object[]{value});
        }
        // Null doubles as the no-match result, so a caller cannot tell an unknown code from a null
        // argument.
        UniversalCaptureCode resultCode = null;
        for (UniversalCaptureCode status : mCodeList) {
            if (android.text.TextUtils.equals(value, status.getValue())) {
                resultCode = status;
                break;
            }
        }
        return resultCode;
    }

    public static UniversalCaptureCode parse(int value) {
        // hotpatch dispatch
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159763")) {
            return (UniversalCaptureCode) change.ipc$dispatch("159763", new Object[]{value});
        }
        // Example: parse(9003) looks up "UniversalCode_9003" and yields NEED_RE_GEN; parse(9000)
        // yields null because no capture code uses that number.
        return UniversalCaptureCode.parse("UniversalCode_" + String.valueOf(value));
    }
}
