/*
 * Enumerates the outcomes of authorizing universal-code use, each a string of the form
 * "UniversalCode_" plus a number, and resolves either that full string or just its number back to
 * a constant. All seven constants are registered in mCodeList by the static block. parse(String)
 * scans the list, and parse(int) builds the prefixed string and delegates to parse(String). Codes
 * in the 4000 range concern the installed Alipay app, 5000 is a timeout, 8000 and 8001 are
 * failures, and 9000 is success.
 */
package com.alipay.android.phone.inside.api.result.universalcode;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class UniversalAuthCode extends ResultCode {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1039561337);
    }

    protected UniversalAuthCode(String value, String description) {
        super(value, description);
    }

    private static final List<UniversalAuthCode> mCodeList = new ArrayList<>();

    public final static UniversalAuthCode SUCCESS = new UniversalAuthCode("UniversalCode_9000", "授权成功");
    /**
     * The string "UniversalCode_8000" means failure here but payment success in UniversalPollCode,
     * so its meaning depends on which class's parse is used.
     */
    public final static UniversalAuthCode FAILURE = new UniversalAuthCode("UniversalCode_8000", "授权失败，请重试");
    public final static UniversalAuthCode PARAMS_ERROR = new UniversalAuthCode("UniversalCode_8001", "授权失败，参数非法");
    public final static UniversalAuthCode TIMEOUT_ERROR = new UniversalAuthCode("UniversalCode_5000", "超时返回");
    public final static UniversalAuthCode ALIPAY_NOT_INSTALL = new UniversalAuthCode("UniversalCode_4000", "支付宝未安装");
    public final static UniversalAuthCode ALIPAY_SIGN_ERROR = new UniversalAuthCode("UniversalCode_4001", "支付宝签名异常");
    public final static UniversalAuthCode ALIPAY_VERSION_UNMATCH = new UniversalAuthCode("UniversalCode_4002", "支付宝版本太低");

    static {
        mCodeList.add(UniversalAuthCode.SUCCESS);
        mCodeList.add(UniversalAuthCode.FAILURE);
        mCodeList.add(UniversalAuthCode.PARAMS_ERROR);
        mCodeList.add(UniversalAuthCode.TIMEOUT_ERROR);
        mCodeList.add(UniversalAuthCode.ALIPAY_NOT_INSTALL);
        mCodeList.add(UniversalAuthCode.ALIPAY_SIGN_ERROR);
        mCodeList.add(UniversalAuthCode.ALIPAY_VERSION_UNMATCH);
    }

    public static UniversalAuthCode parse(String value) {
        // hotpatch dispatch
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159770")) {
            return (UniversalAuthCode) change.ipc$dispatch("159770", new Object[]{value});
        }
        UniversalAuthCode resultCode = null;
        for (UniversalAuthCode status : mCodeList) {
            if (TextUtils.equals(value, status.getValue())) {
                resultCode = status;
                break;
            }
        }
        return resultCode;
    }

    public static UniversalAuthCode parse(int value) {
        // hotpatch dispatch
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159771")) {
            return (UniversalAuthCode) change.ipc$dispatch("159771", new Object[]{value});
        }
        // Example: parse(4002) builds "UniversalCode_4002" and returns ALIPAY_VERSION_UNMATCH;
        // parse(-1) builds "UniversalCode_-1", which matches nothing, so it returns null. The
        // delegated call runs its own dispatch check as well.
        return UniversalAuthCode.parse("UniversalCode_" + String.valueOf(value));
    }
}
