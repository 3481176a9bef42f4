/*
 * Gathers named result codes that, according to their comments, come back from the server
 * interfaces for login, registration, phone binding, SMS, risk control, image check codes and
 * upgrade prompts. Some codes are Strings and others are ints, so a caller must compare a reply
 * against the matching type. The LOGIN_UPDATE_* and ABOUT_UPDATE_* fields are not final, so they
 * are not compile-time constants, and each read sees their current value.
 */
package com.alipay.user.mobile.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrMsgConstants {
    /**
     * 接口返回的结果，返回成功
     */
    public static final String ResultSuccess = "1000";      //返回结果成功

    /**
     * The four levels run "0" to "3" in the order no upgrade, optional, must and notice, matching
     * ABOUT_UPDATE_* 201 to 204 below.
     */
    public static String LOGIN_UPDATE_NONEED = "0";           //升级提示：不需要升级
    public static String LOGIN_UPDATE_OPTIONAL = "1";        //升级提示：可选升级
    public static String LOGIN_UPDATE_MUST = "2";              //升级提示：必须升级
    public static String LOGIN_UPDATE_NOTICE = "3";          //升级提示：公告升级

    /**
     * COMPLETE_USERINFO is the int 1011, while IMG_VALID_FAIL and IMG_CHECKCODE_ERR are the String
     * "1011". Which name matches depends on whether the reply code is read as an int or a String.
     */
    public static final int COMPLETE_USERINFO = 1011;          //是否完善个人

    public static final int COMPLETE_MOBILE_USERINFO = 1031;      //手机接口返回后，是否完善个人

    /**
     * 接口返回成功
     */
    public static final int LOGIN_SUCCESS = 1000;   //登陆成功

    /**
     * 接口返回，错误码:1003
     */
    public static final int LOGIN_PASSWORD_ERROR = 1003;  //密码错误

    public static final int USER_ACCOUNT_BLOCK=1020;               //账户已锁定或者已冻结


    /**
     * 接口返回，错误码:1004
     */
    public static final int LOGIN_PASSWORD_LOCKED = 1004;  //密码锁定

    /**
     * Security codes such as this one are short Strings like "192", not the four-digit ints used
     * for login results.
     */
    public static final String SECURITY_PASSWORD_NOT_MATCH_PAY_LOCKED = "192";//与支付密码不一致，已锁定

    /**
     * 接口返回，错误码:1006
     */
    public static final int LOGIN_ACCOUNT_NO_EXIT = 1006;  //账户不存在

    /**
     * 接口返回，错误码:1007
     */
    public static final int NEED_BIND_ALIPAY_ACCOUNT = 1007;    //需要绑定支付宝账户

    /**
     * 接口返回，错误码:1036
     */
    public static final int LOGIN_TIMEOUT = 1036; //登录超时

    /**
     * 握手和登陆共用的错误码
     */
    public static final int LOGIN_TID_VERIFY_ERROR = 7006;  //握手失败
    public static final int LOGIN_TID_FORMAT_ERROR = 7007;  //握手失败，tiddata格式有问题


    /**
     * 系统升级的错误码
     */
    public static final int FORCEUPDATE = 2003;  //强制升级


    /**
     * 注册
     */
    public static final String REG_MOBILENO_EXIST = "1103";   //该手机号已注册过

    public static final String REG_REGISTER_FAILED = "1105";   //注册失败

    public static final String INVALID_PASSWD= "1108";       //按照错误的格式填写登录密码


    public static final String INVALID_MOBILENO="1121";       //无效的手机号码

    public static final String  ERRORCODE_MOBILEOTP_NO_USERINFO = "819";

    public static final String SECURITY_SESSION_NOT_EXIST = "708"; //session已失效
    public static final String SECURITY_SMS_OVER_SEND = "301"; //短信发送超限
    public static final String ERRORCODE_LOGINPASSWORDERROR_THREE = "194";//输入密码已连续三次输入错误,登录密码被锁定
    /**
     * IMG_VALID_FAIL and IMG_CHECKCODE_ERR hold the same value, so a comparison against either
     * name matches the same reply.
     */
    public static final String IMG_VALID_FAIL="1011";


    public static final String SECURITY_HAS_BIND_CELLPHONE="702";

    public static final String HAS_NO_BIND="703";
    public static final String BIND_ERR="704";
    public static final String SECURITY_BIND_NOT_FINISH="709";

    public static final String HAS_NO_BIND_LOGIN="711";
    public static final String SMS_SEND_OVER_LIMIT="5201";

    public static final String HAS_SEND_SMS="308";

    public static final String TOO_MANY_SMS_ERR="300";

    public static final String CHECK_USER_CERT_OVER_TIME_NEW="5305";//用户认证超时
    /**
     * The old "705" and the new "5305" carry the same meaning, so a check that uses only one name
     * misses replies carrying the other value.
     */
    public static final String CHECK_USER_CERT_OVER_TIME_OLD="705";//用户认证超时
    public static final String HAS_MORE_THAN_ONE_USER="5312";//该手机号存在多个用户
    public static final String NEED_REGISTER="5314";  //需要注册
    public static final String NEED_INPUT_USER_CERT="5313";  //需要输入身份信息

    //风控
    public static final String GO_DECISION_CENTER="5317";  //跳转风控中心

    public static final String BIND_PHONE_DIALOG_SHOW_FIND_PAYPWD="196";//需要支付密码

    /**
     * The reset codes 5310, 5311 and 5315 are Strings in the same 53xx range as the SMS and
     * identity codes above.
     */
    public static final String NEED_RESET_PWD_OLD_FLOW ="5315";
    public static final String RESET_SIMPLE_PWD ="5310";
    public static final String RESET_PAY_PWD ="5311";
    public static final String IMG_CHECKCODE_ERR="1011";
    //风控
    public static final String HAS_RDS_RISK="5200";
    public static final String RE_ENTER_SMS_PWD="5300";
    public static final String RE_SEND_SMS_CODE="5301";
    /**
     * The two image check code results are ints, unlike the String "1011" image codes above.
     */
    public static final int ALIPAY_NEED_CHECKCODE = 2010; // 需要输入图形校验码
    public static final int ALIPAY_NEED_CHECKCODE_FAIL = 2011; //图形校验码校验失败
    /**
     * These repeat the four upgrade levels as ints 201 to 204, in the same order as LOGIN_UPDATE_*
     * "0" to "3".
     */
    public static int ABOUT_UPDATE_NONEED = 201;        //升级提示：不需要升级
    public static int ABOUT_UPDATE_OPTIONAL = 202;      //升级提示：可选升级
    public static int ABOUT_UPDATE_MUST = 203;          //升级提示：必须升级
    public static int ABOUT_UPDATE_NOTICE = 204;          //升级提示：公告升级

    static {
        // Calls ReportUtil.addClassCallTime with a fixed number when the class loads.
        ReportUtil.addClassCallTime(845151302);
    }
}
