/*
 * Holds fixed string identifiers for register-page, login-page and text-field controls, grouped by
 * screen; the only behaviour is a static block that reports the class to ReportUtil when the class
 * is initialized.
 */
package com.alipay.user.mobile.login.rds;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 注册、登录业务中控件埋点id
 */
final public class RdsInfo {
    // register
    final static public  String REG_MAIN_WRAPPER        = "RegisterViewContainer";
    final static public  String SMS_PRE_VERIFY          = "NextsmsBtn";
    final static public  String REGISTER_BUTTON         = "RegisterBtn";
    final static public  String PAGE_REGISTER           = "RegisterPage";
    final static public  String RETURN_LOGIN            = "RetLoginBtn";
    final static public  String ADD_AVATAR              = "AddheadBtn";
    final static public  String NICKNAME_ET             = "NicknameET";

    // login
    final static public  String PAGE_LOGIN              = "LoginPage";
    final static public  String HISTORY_LIST            = "HisUserList";
    final static public  String HISTORY_ITEM            = "HisUserItem";
    final static public  String OVERSEA_BUTTON          = "OverseaBtn";
    final static public  String SMS_LOGIN_BUTTON        = "smsLoginBtn";
    final static public  String LOGIN_BUTTON            = "LoginBtn";
    final static public  String FACE_LOGIN_BUTTON       = "FaceLoginBtn";
    final static public  String SEE_PWD                 = "SeePwdBtn";
    /**
     * The constant name and its value differ (GET_PROBLEM holds "GetPwdBtn"), so search code by
     * the value string.
     */
    final static public  String GET_PROBLEM             = "GetPwdBtn";
    final static public  String TAOBAO_AUTH_BUTTON      = "TaobaoAuthBtn";
    /**
     * The value starts with a lowercase letter, as "smsLoginBtn" does, unlike most values here.
     */
    final static public  String FAST_LOGIN_BUTTON       = "trustLoginBtn";
    final static public  String INISDE_ROUTER_CONFIRM   = "InsideRouterConfirm";

    // editview
    final static public  String USERNAME_ET             = "UsernameET";
    final static public  String PWD_ET                  = "PwdET";
    final static public  String PHONE_ET                = "PhoneET";

    static {
        // Runs once, at class initialization; reading these constants alone does not trigger it,
        // since javac inlines static final String constants into callers.
        ReportUtil.addClassCallTime(2059598811);
    }
}
