/*
 * Result codes for generating a universal code: 7000 is success and 7001 to 7004 are failures, all
 * stored as "UniversalCode_" plus the number. Each constant is registered in mCodeList by the
 * static block. parse(String) finds the matching constant by exact string comparison, and
 * parse(int) prefixes the number and defers to parse(String).
 */
package com.alipay.android.phone.inside.api.result.universalcode;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class UniversalGenCode extends ResultCode {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1684904629);
    }

    protected UniversalGenCode(String value, String description) {
        super(value, description);
    }

    // 静态常量定义
    private static final List<UniversalGenCode> mCodeList = new ArrayList<>();

    // 成功结果
    public static final UniversalGenCode SUCCESS = new UniversalGenCode("UniversalCode_7000", "生码成功");

    // 失败结果
    public static final UniversalGenCode NEED_AUTH = new UniversalGenCode("UniversalCode_7001", "重新授权");
    public static final UniversalGenCode RPC_EXCEPTION = new UniversalGenCode("UniversalCode_7002", "网络异常");
    public static final UniversalGenCode PARAMS_ERROR = new UniversalGenCode("UniversalCode_7003", "参数异常");
    /**
     * Shares its name with constants in the capture and poll classes, but the value here is
     * "UniversalCode_7004", so each class's NEED_RE_GEN resolves only through that class's own
     * parse.
     */
    public static final UniversalGenCode NEED_RE_GEN = new UniversalGenCode("UniversalCode_7004", "生码失败，请重试");

    // 注册生码结果码
    static {
        mCodeList.add(UniversalGenCode.SUCCESS);
        mCodeList.add(UniversalGenCode.NEED_AUTH);
        mCodeList.add(UniversalGenCode.RPC_EXCEPTION);
        mCodeList.add(UniversalGenCode.PARAMS_ERROR);
        mCodeList.add(UniversalGenCode.NEED_RE_GEN);
    }

    // 提供字符串解析
    public static UniversalGenCode parse(String value) {
        // hotpatch dispatch
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159766")) {
            return (UniversalGenCode) change.ipc$dispatch("159766", new Object[]{value});
        }
        UniversalGenCode resultCode = null;
        for (UniversalGenCode status : mCodeList) {
            if (android.text.TextUtils.equals(value, status.getValue())) {
                resultCode = status;
                break;
            }
        }
        return resultCode;
    }

    // 提供整数解析
    public static UniversalGenCode parse(int value) {
        // hotpatch dispatch
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159767")) {
            return (UniversalGenCode) change.ipc$dispatch("159767", new Object[]{value});
        }
        // Example: parse(7000) becomes "UniversalCode_7000" and returns SUCCESS; parse(700)
        // becomes "UniversalCode_700" and returns null, because the number is neither padded nor
        // range-checked.
        return UniversalGenCode.parse("UniversalCode_" + String.valueOf(value));
    }
}
