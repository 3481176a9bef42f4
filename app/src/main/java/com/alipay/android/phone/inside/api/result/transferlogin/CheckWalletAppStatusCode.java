/*
 * Holds the two outcomes of a wallet-app status check, SUCCESS ("1000") and FAILED ("8000"), and
 * maps a code string back to its constant. Both constants are created once and registered in
 * mCodeList by the static block, and parse finds them again by scanning that list.
 */
package com.alipay.android.phone.inside.api.result.transferlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckWalletAppStatusCode extends ResultCode {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1414705358);
    }

    protected CheckWalletAppStatusCode(String value, String description) {
        super(value, description);
    }

    /**
     * Declared before the registering static block because static initializers run in text order;
     * if it were moved below that block, the list would still be null when add is called.
     */
    private static final List<CheckWalletAppStatusCode> mCodeList = new ArrayList<CheckWalletAppStatusCode>();

    public final static CheckWalletAppStatusCode SUCCESS = new CheckWalletAppStatusCode("1000", "检测成功");

    public final static CheckWalletAppStatusCode FAILED = new CheckWalletAppStatusCode("8000", "检测失败");

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    public static CheckWalletAppStatusCode parse(String value) {
        // hotpatch dispatch
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159876")) {
            return (CheckWalletAppStatusCode) change.ipc$dispatch("159876", new Object[]{value});
        }
        // Stays null when nothing matches, e.g. parse("2000").
        CheckWalletAppStatusCode resultCode = null;
        for (CheckWalletAppStatusCode status : mCodeList) {
            if (TextUtils.equals(value, status.getValue())) {
                resultCode = status;
                break;
            }
        }
        return resultCode;
    }

}
