/*
 * Reports whether transfer login is supported: by their descriptions, SUCCESS ("1000") means
 * supported and FAILED ("8000") means not supported. parse turns a returned code string into one
 * of these two constants by scanning mCodeList in the order the static block registered them.
 */
package com.alipay.android.phone.inside.api.result.transferlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TransferLoginInfoCode extends ResultCode {

    /**
     * Checked at the top of parse; when a patch object is present and supported, its dispatch
     * result replaces the list lookup.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1541965274);
    }

    protected TransferLoginInfoCode(String value, String description) {
        super(value, description);
    }

    private static final List<TransferLoginInfoCode> mCodeList = new ArrayList<TransferLoginInfoCode>();

    public final static TransferLoginInfoCode SUCCESS = new TransferLoginInfoCode("1000", "支持转登");

    public final static TransferLoginInfoCode FAILED = new TransferLoginInfoCode("8000", "不支持转登");

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    /**
     * The lookup is exact and case-sensitive, so " 1000" or "1000.0" return null rather than
     * SUCCESS.
     */
    public static TransferLoginInfoCode parse(String value) {
        // hotpatch dispatch
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159857")) {
            return (TransferLoginInfoCode) change.ipc$dispatch("159857", new Object[]{value});
        }
        TransferLoginInfoCode resultCode = null;
        for (TransferLoginInfoCode status : mCodeList) {
            if (TextUtils.equals(value, status.getValue())) {
                resultCode = status;
                break;
            }
        }
        return resultCode;
    }

}
