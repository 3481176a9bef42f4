/*
 * Holds the string names of login page actions: switching between SMS and password login, sending
 * an SMS code, logging in, opening third-party login, closing the page, forgotten password and the
 * protocol checkbox state.
 */
package me.ele.havana.fragment;

public class LoginEvents {

    /**
     * Each value is a distinct literal; two constants sharing a value would become
     * indistinguishable to anything comparing them.
     */
    public static final String GOTO_PWD_LOGIN = "gotoPwdLogin";
    public static final String SEND_SMS_CODE = "sendSmsCode";
    public static final String LOGIN_WITH_SMS = "loginWithSms";

    public static final String GOTO_SMS_LOGIN = "gotoSmsLogin";
    public static final String LOGIN_BY_PWD = "loginByPwd";
    public static final String GOTO_TAOBAO_LOGIN = "gotoTaobaoLogin";
    public static final String GOTO_ALIPAY_LOGIN = "gotoAlipayLogin";
    public static final String GOTO_WEIBO_LOGIN = "gotoWeiboLogin";
    public static final String GOTO_WEIXIN_LOGIN = "gotoWeixinLogin";
    public static final String GOTO_QQ_LOGIN = "gotoQQLogin";
    public static final String CLOSE_PAGE = "closePage";
    public static final String GOTO_FORGET_PWD = "gotoForgetPwd";
    public static final String UPDATE_PROTOCOL_CHECKED_STATE = "updateProtocolCheckedState";
}
