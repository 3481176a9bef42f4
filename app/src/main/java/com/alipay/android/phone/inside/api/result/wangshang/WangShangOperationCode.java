/*
 * Defines a fixed set of ResultCode values, each pairing a value string with a Chinese message,
 * and maps a value string back to its code object by a linear search of a registry list.
 */
package com.alipay.android.phone.inside.api.result.wangshang;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class WangShangOperationCode extends ResultCode {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1159657695);
    }

    public static final WangShangOperationCode SUCCESS = new WangShangOperationCode("wang_shang_dai_9000", "成功");
    public static final WangShangOperationCode FAILED = new WangShangOperationCode("wang_shang_dai_8000", "失败");
    public static final WangShangOperationCode PARAMS_ILLEGAL = new WangShangOperationCode("wang_shang_dai_8001", "参数异常");

    /**
     * Registry read by parse; it is filled in the static block below, so a new constant only
     * becomes parseable once it is added there too.
     */
    private static final List<WangShangOperationCode> mCodeList = new ArrayList<>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
        mCodeList.add(PARAMS_ILLEGAL);
    }

    /**
     * Protected, so only this class and subclasses create codes; instances made elsewhere are not
     * in mCodeList and parse never finds them.
     */
    protected WangShangOperationCode(String value, String message) {
        super(value, message);
    }

    public static WangShangOperationCode parse(String action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159725")) {
            return (WangShangOperationCode) change.ipc$dispatch("159725", new Object[]{action});
        }
        // Stays null unless some registered code's getValue equals action, so an unknown action
        // returns null; for "wang_shang_dai_8001" the loop stops at PARAMS_ILLEGAL.
        WangShangOperationCode code = null;

        for (WangShangOperationCode wangShangOperationCode : mCodeList) {
            if (TextUtils.equals(action, wangShangOperationCode.getValue())) {
                code = wangShangOperationCode;
                break;
            }
        }
        return code;
    }
}
