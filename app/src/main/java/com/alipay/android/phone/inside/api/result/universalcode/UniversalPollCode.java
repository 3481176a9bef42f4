/*
 * Result codes for polling the outcome of a generated universal code, stored as "UniversalCode_"
 * plus a number from 8000 to 8008. PAY_SUCCESS reports a completed payment and CONTINUE_POLL means
 * there is no result yet. The rest describe errors, such as polling again within two seconds or a
 * local clock offset. The static block registers all nine constants; parse(String) scans them, and
 * parse(int) prefixes the number before delegating.
 */
package com.alipay.android.phone.inside.api.result.universalcode;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class UniversalPollCode extends ResultCode {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1922604002);
    }

    protected UniversalPollCode(String value, String description) {
        super(value, description);
    }

    // 静态常量定义
    private static final List<UniversalPollCode> mCodeList = new ArrayList<>();

    // 成功结果
    public static final UniversalPollCode PAY_SUCCESS = new UniversalPollCode("UniversalCode_8000", "支付成功");
    /**
     * Declared next to PAY_SUCCESS but registered last in the static block; the order does not
     * change lookups because every value is distinct.
     */
    public static final UniversalPollCode CONTINUE_POLL = new UniversalPollCode("UniversalCode_8008","无结果，继续轮询");

    // 失败结果
    public static final UniversalPollCode NEED_AUTH = new UniversalPollCode("UniversalCode_8001", "重新授权");
    public static final UniversalPollCode RPC_EXCEPTION = new UniversalPollCode("UniversalCode_8002", "网络异常");
    public static final UniversalPollCode PARAMS_ERROR = new UniversalPollCode("UniversalCode_8003", "参数异常");
    public static final UniversalPollCode TOO_FREQUENT = new UniversalPollCode("UniversalCode_8004", "两秒内已轮询过");
    public static final UniversalPollCode HAS_RESULT = new UniversalPollCode("UniversalCode_8005", "码已经获得结果，重复轮询");
    public static final UniversalPollCode DOU_SET_TIME = new UniversalPollCode("UniversalCode_8006", "本地时间有误差，请校验本地时间");
    public static final UniversalPollCode NEED_RE_GEN = new UniversalPollCode("UniversalCode_8007", "请重新生码后轮询");

    // 注册轮询结果码
    static {
        mCodeList.add(UniversalPollCode.PAY_SUCCESS);
        mCodeList.add(UniversalPollCode.NEED_AUTH);
        mCodeList.add(UniversalPollCode.RPC_EXCEPTION);
        mCodeList.add(UniversalPollCode.PARAMS_ERROR);
        mCodeList.add(UniversalPollCode.TOO_FREQUENT);
        mCodeList.add(UniversalPollCode.HAS_RESULT);
        mCodeList.add(UniversalPollCode.DOU_SET_TIME);
        mCodeList.add(UniversalPollCode.NEED_RE_GEN);
        // Leaving out an add call here would make parse return null for that code even though its
        // constant exists.
        mCodeList.add(UniversalPollCode.CONTINUE_POLL);
    }

    // 提供字符串解析
    public static UniversalPollCode parse(String value) {
        // hotpatch dispatch
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159764")) {
            return (UniversalPollCode) change.ipc$dispatch("159764", new Object[]{value});
        }
        UniversalPollCode resultCode = null;
        for (UniversalPollCode status : mCodeList) {
            if (android.text.TextUtils.equals(value, status.getValue())) {
                resultCode = status;
                break;
            }
        }
        return resultCode;
    }

    // 提供整数解析
    public static UniversalPollCode parse(int value) {
        // hotpatch dispatch
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159765")) {
            return (UniversalPollCode) change.ipc$dispatch("159765", new Object[]{value});
        }
        // Example: parse(8008) builds "UniversalCode_8008" and returns CONTINUE_POLL; parse(8009)
        // matches nothing and returns null.
        return UniversalPollCode.parse("UniversalCode_" + String.valueOf(value));
    }
}
