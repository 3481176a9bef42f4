package me.ele.havana.fragment;

/**
 * Event keys carried by bus events; the values must match the keys sent by the page, since onEvent
 * switches on these exact strings.
 */
public class LoginEventNames {

    /**
     * Switch to the password login page.
     */
    public static final String GOTO_PWD_LOGIN = "gotoPwdLogin";

    /**
     * Request an SMS verification code for the entered phone number.
     */
    public static final String SEND_SMS_CODE = "sendSmsCode";

    /**
     * Log in with the phone number and the SMS code.
     */
    public static final String LOGIN_WITH_SMS = "loginWithSms";

    /**
     * The fragments here do not handle the keys below; an event carrying one reaches the default
     * branch and is only logged.
     */
    public static final String GOTO_SMS_LOGIN = "gotoSmsLogin";

    public static final String LOGIN_BY_PWD = "loginByPwd";

    public static final String GOTO_TAOBAO_LOGIN = "gotoTaobaoLogin";

    public static final String GOTO_ALIPAY_LOGIN = "gotoAlipayLogin";

    public static final String GOTO_WEIBO_LOGIN = "gotoWeiboLogin";

    public static final String GOTO_WEIXIN_LOGIN = "gotoWeixinLogin";

    public static final String GOTO_QQ_LOGIN = "gotoQQLogin";

    /**
     * Close the current page.
     */
    public static final String CLOSE_PAGE = "closePage";

    public static final String GOTO_FORGET_PWD = "gotoForgetPwd";

    public static final String UPDATE_PROTOCOL_CHECKED_STATE = "updateProtocolCheckedState";
}
