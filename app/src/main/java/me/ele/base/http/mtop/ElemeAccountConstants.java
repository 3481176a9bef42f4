/*
 * Defines the string tags for account events such as login, logout, binding, token fetch and
 * logoff, and four static helpers that report an event under one shared prefix. Callers pass one
 * of these tags as subTag, and each helper forwards it with the prefix to AppMonitorHelper or
 * LogFacade, so the class keeps no state and its calls need no order.
 */
package me.ele.base.http.mtop;

import me.ele.log.AppMonitorHelper;
import me.ele.log.LogFacade;

public class ElemeAccountConstants {

    //1.降级
    public static final String downgrade = "ElemeAccountDowngrade";

    //2.登录
    //2.1登录总接口
    public static final String login = "ElemeAccountLogin";
    //2.2验证码登录
    public static final String smsSend = "ElemeAccountSmsSend";

    public static final String smsLogin = "ElemeAccountSmsLogin";
    //2.3用户名密码登录
    public static final String pwdLogin = "ElemeAccountPwdLogin";

    //2.4sso登录
    public static final String ssoLogin = "ElemeAccountSSOLogin";

    //2.5取消登录
    public static final String cancelLogin = "ElemeAccountCancelLogin";

    //3.登出
    public static final String logout = "ElemeAccountLogout";

    //4.绑定解绑
    public static final String bindPhone = "ElemeAccountBindPhone";

    //5.换绑手机号
    public static final String changePhone = "ElemeAccountChangePhone";

    //6.修改密码
    public static final String modifyPassword = "ElemeAccountModifyPassword";

    //7.注销账号
    public static final String logoff = "ElemeAccountLogoff";

    //8.1UCC登录
    public static final String uccLogin = "ElemeAccountUCCLogin";
    //8.2UCC登出
    public static final String uccLogout = "ElemeAccountUCCLogout";
    //8.3UCC绑定
    public static final String uccBinding = "ElemeAccountUCCBinding";
    //8.4UCC解绑
    public static final String uccUnbinding = "ElemeAccountUCCUnbinding";


    public static final String getToken = "ElemeAccountGetToken";

    public static final String activityAction = "ElemeAccountActivityAction";

    //mtop登录和UCC登录统计
    public static final String mtopEleLogin = "ElemeAccountMtopEleLogin";
    public static final String mtopUccLogin = "ElemeAccountMtopUccLogin";

    /**
     * Every tag above starts with this same text; the helpers pass it as the first argument and
     * the subTag as the second.
     */
    private static final String tagPrefix = "ElemeAccount";

    public static void logInfo(String subTag, String detail) {
        // Counts one occurrence per call, with detail attached and the last argument null.
        AppMonitorHelper.commitCounter(tagPrefix, subTag, 1.0, detail, null);
    }

    public static void logDetail(String subTag, String message, String data) {
        // Reports a failure with the fixed code "1", plus the message and data.
        AppMonitorHelper.commitAlarmFail(tagPrefix, subTag, "1", message, data, null);
    }

    public static void logMessage(String subTag, String message) {
        // Reports a success carrying only the message.
        AppMonitorHelper.commitAlarmSuccess(tagPrefix, subTag, message, null);
    }

    public static void logWithLevel(String subTag, int level, String log) {
        // Passes level through unchanged; no range check is made here.
        LogFacade.logText(tagPrefix, subTag, level, log);
    }
}
