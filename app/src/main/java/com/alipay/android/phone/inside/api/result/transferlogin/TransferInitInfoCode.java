/*
 * Result codes for fetching initial transfer information, "1000" for success and "8000" for
 * failure. parse returns the registered constant for a code string, or null when none matches.
 */
package com.alipay.android.phone.inside.api.result.transferlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TransferInitInfoCode extends ResultCode {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1876192055);
    }

    protected TransferInitInfoCode(String value, String description) {
        super(value, description);
    }

    /**
     * Filled once during class initialization and only read afterwards by parse. A new constant
     * needs both a field and an add call in the static block, or parse will never return it.
     */
    private static final List<TransferInitInfoCode> mCodeList = new ArrayList<TransferInitInfoCode>();

    public final static TransferInitInfoCode SUCCESS = new TransferInitInfoCode("1000", "获取信息成功");

    public final static TransferInitInfoCode FAILED = new TransferInitInfoCode("8000", "获取信息失败");

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    public static TransferInitInfoCode parse(String value) {
        // hotpatch dispatch
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159860")) {
            return (TransferInitInfoCode) change.ipc$dispatch("159860", new Object[]{value});
        }
        TransferInitInfoCode resultCode = null;
        for (TransferInitInfoCode status : mCodeList) {
            if (TextUtils.equals(value, status.getValue())) {
                resultCode = status;
                break;
            }
        }
        return resultCode;
    }

}
