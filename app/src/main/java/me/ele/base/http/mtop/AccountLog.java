/*
 * Gives account features one log tag and a set of event identities, and routes each event to one
 * of four reporting calls: a coded content log through LogUtil2, or a counter, success alarm or
 * failure alarm through MonitorReporter. Callers pick an identity constant and the method that
 * fits the record they need.
 */
package me.ele.base.http.mtop;

import me.ele.log.LogUtil2;
import me.ele.log.MonitorReporter;

/**
 * 账户相关功能的日志打点；
 * 包含登录、登出、修改绑定、其他账户动作，以及客户端降级策略的打点。
 */
public class AccountLog {
    //客户端降级
    public static final String DOWNGRADE = "ElemeAccountDowngrade";
    //手机号登录
    public static final String LOGIN = "ElemeAccountLogin";
    //验证码发送
    public static final String SMS_SEND = "ElemeAccountSmsSend";
    //手机号+验证码
    public static final String SMS_LOGIN = "ElemeAccountSmsLogin";
    //手机号+密码
    public static final String PWD_LOGIN = "ElemeAccountPwdLogin";
    //SSO登录
    public static final String SSO_LOGIN = "ElemeAccountSSOLogin";
    //取消登录
    public static final String CANCEL_LOGIN = "ElemeAccountCancelLogin";
    //手机号登出
    public static final String LOGOUT = "ElemeAccountLogout";
    //手机号绑定
    public static final String BIND_PHONE = "ElemeAccountBindPhone";
    //修改绑定手机号
    public static final String CHANGE_PHONE = "ElemeAccountChangePhone";
    //修改密码
    public static final String MODIFY_PASSWORD = "ElemeAccountModifyPassword";
    //注销
    public static final String LOGOFF = "ElemeAccountLogoff";

    //UCC登录
    public static final String UCC_LOGIN = "ElemeAccountUCCLogin";
    //UCC登出
    public static final String UCC_LOGOUT = "ElemeAccountUCCLogout";
    //UCC绑定
    public static final String UCC_BINDING = "ElemeAccountUCCBinding";
    //UCC解绑
    public static final String UCC_UNBINDING = "ElemeAccountUCCUnbinding";

    //token获取
    public static final String GET_TOKEN = "ElemeAccountGetToken";

    //账户动作
    public static final String ACTIVITY_ACTION = "ElemeAccountActivityAction";

    //mtop账户接口(手机号登录)
    public static final String MTOP_ELE_LOGIN = "ElemeAccountMtopEleLogin";
    //mtop账户接口（UCC登录）
    public static final String MTOP_UCC_LOGIN = "ElemeAccountMtopUccLogin";

    /**
     * Shared tag for every record written here, so all account events fall under it whatever
     * identity is passed.
     */
    private static final String TAG = "ElemeAccount";

    /**
     * The only method that sends a numeric code, and the only one that goes through LogUtil2
     * rather than MonitorReporter.
     */
    public static void logWithCode(String identity, int code, String info) {
        LogUtil2.logContent(TAG, identity, code, info);
    }

    /**
     * Adds 1.0 to this identity's counter on each call, with info attached.
     */
    public static void logInfo(String identity, String info) {
        MonitorReporter.commitCounter(TAG, identity, 1.0, info, null);
    }

    /**
     * Despite the name, this records a success alarm, not a debug-level log.
     */
    public static void logDebug(String identity, String info) {
        MonitorReporter.commitAlarmSuccess(TAG, identity, info, null);
    }

    /**
     * Records a failure alarm; the String code goes in after the fixed "1" argument, with info as
     * the message.
     */
    public static void logWarn(String identity, String code, String info) {
        MonitorReporter.commitAlarmFail(TAG, identity, "1", code, info, null);
    }
}
