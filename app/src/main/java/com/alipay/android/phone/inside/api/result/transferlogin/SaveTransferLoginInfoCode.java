/*
 * Defines the success ("1000") and failure ("8000") outcomes of saving transfer-login information
 * and resolves a code string to one of them. The static block registers both constants in
 * mCodeList after they are built, and parse walks that list in registration order.
 */
package com.alipay.android.phone.inside.api.result.transferlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SaveTransferLoginInfoCode extends ResultCode {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(632289833);
    }

    protected SaveTransferLoginInfoCode(String value, String description) {
        super(value, description);
    }

    private static final List<SaveTransferLoginInfoCode> mCodeList = new ArrayList<SaveTransferLoginInfoCode>();

    public final static SaveTransferLoginInfoCode SUCCESS = new SaveTransferLoginInfoCode("1000", "保存成功");

    public final static SaveTransferLoginInfoCode FAILED = new SaveTransferLoginInfoCode("8000", "保存失败");

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    public static SaveTransferLoginInfoCode parse(String value) {
        // hotpatch dispatch
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159871")) {
            return (SaveTransferLoginInfoCode) change.ipc$dispatch("159871", new Object[]{value});
        }
        SaveTransferLoginInfoCode resultCode = null;
        // The break keeps the first match; with distinct values that is the only match.
        for (SaveTransferLoginInfoCode status : mCodeList) {
            if (TextUtils.equals(value, status.getValue())) {
                resultCode = status;
                break;
            }
        }
        return resultCode;
    }

}
