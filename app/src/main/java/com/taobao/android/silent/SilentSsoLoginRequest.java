/*
 * Login request carrying a silent SSO login token on top of the fields LoginRequestBase supplies.
 */
package com.taobao.android.silent;

import com.ali.user.mobile.rpc.login.model.LoginRequestBase;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SilentSsoLoginRequest extends LoginRequestBase {

    /**
     * 静默登录token
     */
    public String silentSsoLoginToken;

    static {
        ReportUtil.addClassCallTime(-799028359);
    }
}
