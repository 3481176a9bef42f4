/*
 * Describes whether jumping to the Alipay app through a scheme succeeded ("1000") or failed
 * ("8000"), and converts a code string back to the shared constant. The constants are single
 * instances returned straight from the list, so the result of parse can be compared with ==
 * against SUCCESS or FAILED.
 */
package com.alipay.android.phone.inside.api.result.transferlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class StartAlipaySchemeCode extends ResultCode {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1326602837);
    }

    protected StartAlipaySchemeCode(String value, String description) {
        super(value, description);
    }

    private static final List<StartAlipaySchemeCode> mCodeList = new ArrayList<StartAlipaySchemeCode>();

    public final static StartAlipaySchemeCode SUCCESS = new StartAlipaySchemeCode("1000", "跳转成功");

    public final static StartAlipaySchemeCode FAILED = new StartAlipaySchemeCode("8000", "跳转失败");

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    public static StartAlipaySchemeCode parse(String value) {
        // hotpatch dispatch
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159854")) {
            return (StartAlipaySchemeCode) change.ipc$dispatch("159854", new Object[]{value});
        }
        StartAlipaySchemeCode resultCode = null;
        // TextUtils.equals treats two nulls as equal, so a null argument matches only an entry
        // whose value is null; otherwise the loop ends and null is returned.
        for (StartAlipaySchemeCode status : mCodeList) {
            if (TextUtils.equals(value, status.getValue())) {
                resultCode = status;
                break;
            }
        }
        return resultCode;
    }

}
