/*
 * Result-code type for account login info with no predefined codes; its protected constructors
 * pass a value and optional message straight to ResultCode.
 */
package com.alipay.android.phone.inside.api.result.account;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AccountLoginInfoCode extends ResultCode {

    static {
        ReportUtil.addClassCallTime(1243265659);
    }

    protected AccountLoginInfoCode(String value) {
        super(value);
    }

    protected AccountLoginInfoCode(String value, String message) {
        super(value, message);
    }

}
