/*
 * Declares string constants for the Havana login module: its name, event names, a log tag and
 * login type identifiers.
 */
package me.ele.havana.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoginConstants {
    public static final String LOGIN_MODULE_NAME = "Havana";
    public static final String LOGIN_INIT_EVENT = "HavanaLoginInit";
    public static final String HOME_PAGE_MASK_PHONE_EVENT = "home_page_getLoginMaskPhone";

    public static final String LOGIN_LOG_TAG = "ElemeHavanaLogin";

    public static final String PHONE_LOGIN_TYPE = "phoneLogin";
    public static final String PWD_LOGIN_TYPE = "pwdLogin";
    public static final String SEND_SMS_CODE_TYPE = "sendSmsCode";
    public static final String PLATFORM_LOGIN_TYPE = "platformLogin";
    public static final String AUTO_LOGIN_TYPE = "autoLogin";
    public static final String ONEKEY_LOGIN_TYPE = "onekeyLogin";

    static {
        // All fields are compile-time constants that callers inline, so reading them does not
        // initialize this class or run this call.
        ReportUtil.addClassCallTime(1110050538);
    }
}
