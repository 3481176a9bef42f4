/*
 * Sends account events under the fixed tag "ElemeAccount" to two sinks: LogFacade for leveled log
 * lines, and MonitorReporter for counters and success or fail alarms. The public String constants
 * are the event keys that callers pass as key. Each method first reads the shared $ipChange hook.
 * When AndroidInstantRuntime reports support for that method's id, the method hands its arguments
 * to ipc$dispatch and returns without logging.
 */
package me.ele.base.http.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.log.MonitorReporter;
import me.ele.log.LogFacade;

public class AccountLogger {
    /**
     * Static hook shared by all four methods; each copies it into a local once, then checks
     * support for its own id.
     */
    private static transient IpChange $ipChange;
    /**
     * ------------------------ 账号行为打点 ------------------------
     */
    // 降级
    public static final String DOWNGRADE = "ElemeAccountDowngrade";
    // 登录
    public static final String LOGIN = "ElemeAccountLogin";
    // 获取验证码
    public static final String SMS_SEND = "ElemeAccountSmsSend";
    // 验证码登录数量
    public static final String SMS_LOGIN = "ElemeAccountSmsLogin";
    // 口令登录数量
    public static final String PWD_LOGIN = "ElemeAccountPwdLogin";
    // SSO 登录
    public static final String SSO_LOGIN = "ElemeAccountSSOLogin";
    // 登录中止
    public static final String CANCEL_LOGIN = "ElemeAccountCancelLogin";
    // 退出登录
    public static final String LOGOUT = "ElemeAccountLogout";
    // 绑定手机号
    public static final String BIND_PHONE = "ElemeAccountBindPhone";
    // 修改手机号
    public static final String CHANGE_PHONE = "ElemeAccountChangePhone";
    // 修改密码
    public static final String MODIFY_PASSWORD = "ElemeAccountModifyPassword";
    // 注销
    public static final String LOGOFF = "ElemeAccountLogoff";
    // UCC登录
    public static final String UCC_LOGIN = "ElemeAccountUCCLogin";
    // UCC登出
    public static final String UCC_LOGOUT = "ElemeAccountUCCLogout";
    // UCC绑定
    public static final String UCC_BINDING = "ElemeAccountUCCBinding";
    // UCC解绑
    public static final String UCC_UNBINDING = "ElemeAccountUCCUnbinding";
    public static final String GET_TOKEN = "ElemeAccountGetToken";
    public static final String ACTIVITY_ACTION = "ElemeAccountActivityAction";

    public static final String MTOP_ELE_LOGIN = "ElemeAccountMtopEleLogin";

    public static final String MTOP_UCC_LOGIN = "ElemeAccountMtopUccLogin";


    /**
     * Module name passed with every report, so all account keys are grouped under one tag.
     */
    private static final String TAG = "ElemeAccount";


    public static void logAtLevel(String key, int level, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86282")) {
            change.ipc$dispatch("86282", new Object[]{key, level, msg});
            return;
        }
        // The level is forwarded unchanged; this is the only method that writes through LogFacade
        // instead of MonitorReporter.
        LogFacade.log(TAG, key, level, msg);
    }

    public static void logInfo(String key, String page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86261")) {
            change.ipc$dispatch("86261", new Object[]{key, page});
            return;
        }
        // Counts one occurrence of key with the value 1.0 and page as the extra dimension; no
        // message text is sent.
        MonitorReporter.commitCounter(TAG, key, 1.0, page, null);
    }

    public static void logDebug(String key, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86276")) {
            change.ipc$dispatch("86276", new Object[]{key, msg});
            return;
        }
        // Despite the method name, this is reported as a successful alarm, with msg as its detail.
        MonitorReporter.commitAlarmSuccess(TAG, key, msg, null);
    }

    public static void logEvent(String key, String msg, String stackTrace) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86271")) {
            change.ipc$dispatch("86271", new Object[]{key, msg, stackTrace});
            return;
        }
        // Reported as a failed alarm with the error code fixed at "1", so failures differ only by
        // key, msg and stackTrace.
        MonitorReporter.commitAlarmFail(TAG, key, "1", msg, stackTrace, null);
    }
}
