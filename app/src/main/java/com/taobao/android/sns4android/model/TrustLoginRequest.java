/*
 * Trust-login request model: the base login request fields plus an integer target site.
 */
package com.taobao.android.sns4android.model;

import com.ali.user.mobile.rpc.login.model.LoginRequestBase;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TrustLoginRequest extends LoginRequestBase {
    public int targetSite;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(713585481);
    }
}
