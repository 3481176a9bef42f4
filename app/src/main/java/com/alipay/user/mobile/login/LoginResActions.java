/*
 * Holds the action strings for the cancel, fail, open and success login outcomes as public
 * constants. Apart from its static registration call, the class has no behavior.
 */
package com.alipay.user.mobile.login;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoginResActions {
    public static final String LOGIN_CANCEL_ACTION = "com.alipay.user.sdk.login.CANCEL";
    public static final String LOGIN_FAIL_ACTION = "com.alipay.user.sdk.login.FAIL";
    public static final String LOGIN_OPEN_ACTION = "com.alipay.user.sdk.login.OPEN";
    public static final String LOGIN_SUCCESS_ACTION = "com.alipay.user.sdk.login.SUCCESS";

    static {
        ReportUtil.addClassCallTime(-824544736);
    }

    public LoginResActions() {
        super();
    }

}
