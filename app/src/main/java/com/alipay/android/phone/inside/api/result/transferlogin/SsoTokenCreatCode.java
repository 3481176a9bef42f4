/*
 * Result codes for creating an SSO token: SUCCESS is "1000" and FAILED is "8000". The same strings
 * appear in the sibling transfer-login code classes, but each class keeps its own mCodeList, so a
 * string resolves only to a constant of the class whose parse is called.
 */
package com.alipay.android.phone.inside.api.result.transferlogin;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SsoTokenCreatCode extends ResultCode{
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(215169177);
    }

    protected SsoTokenCreatCode(String value, String description) {
        super(value, description);
    }


    private static final List<SsoTokenCreatCode> mCodeList = new ArrayList<SsoTokenCreatCode>();

    public final static SsoTokenCreatCode SUCCESS = new SsoTokenCreatCode("1000", "Token创建成功");

    public final static SsoTokenCreatCode FAILED = new SsoTokenCreatCode("8000", "Token创建失败");


    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    public static SsoTokenCreatCode parse(String value) {
        // hotpatch dispatch
        IpChange change = $ipChange;
        // When the runtime accepts the patch object, the call is handed to ipc$dispatch with the
        // argument wrapped in an Object array, and the local scan is skipped.
        if (AndroidInstantRuntime.support(change, "159855")) {
            return (SsoTokenCreatCode) change.ipc$dispatch("159855", new Object[]{value});
        }
        SsoTokenCreatCode resultCode = null;
        for (SsoTokenCreatCode status : mCodeList) {
            if (TextUtils.equals(value, status.getValue())) {
                resultCode = status;
                break;
            }
        }
        return resultCode;
    }
}
