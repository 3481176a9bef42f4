/*
 * Holds an mtop return code and message, with predicates that classify the code by
 * case-insensitive matching against fixed code lists. An empty code matches no list.
 */
package me.ele.base.http.mtop;

import androidx.annotation.NonNull;

public class MtopRetCode {

    @NonNull
    private final String retCode;
    @NonNull
    private final String retMsg;

    public MtopRetCode(@NonNull String retCode, @NonNull String retMsg) {
        // Null arguments are turned into "" despite @NonNull, so the getters never return null and
        // the predicates never hit a null retCode.
        this.retCode = retCode == null ? "" : retCode;
        this.retMsg = retMsg == null ? "" : retMsg;
    }

    /**
     * @return 错误代码
     */
    @NonNull
    public String getRetCode() {
        return retCode;
    }

    /**
     * @return 错误描述信息
     */
    @NonNull
    public String getRetMsg() {
        return retMsg;
    }

    public boolean isNetworkError() {
        // Matching ignores case, so "android_sys_no_network" also counts.
        return "ANDROID_SYS_NO_NETWORK".equalsIgnoreCase(retCode) || "ANDROID_SYS_NETWORK_ERROR".equalsIgnoreCase(retCode);
    }

    /**
     * 是否频率过高
     */
    public boolean isFlowLimited() {
        // Besides flow-limit codes, this list also includes the 41X anti-attack and user-validate
        // codes.
        return "ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equalsIgnoreCase(retCode) || "ANDROID_SYS_API_41X_ANTI_ATTACK".equalsIgnoreCase(retCode) ||
                "FAIL_SYS_FLOWLIMIT".equalsIgnoreCase(retCode) || "FAIL_SYS_TRAFFIC_LIMIT".equalsIgnoreCase(retCode) ||
                "FAIL_SYS_USER_VALIDATE".equalsIgnoreCase(retCode) || "FAIL_SYS_TOPAUTH_TRAFFICLIMIT_ERROR".equalsIgnoreCase(retCode) ||
                "FAIL_SYS_ACCESS_TOKEN_TRAFFIC_LIMIT".equalsIgnoreCase(retCode) || "API_FLOW_COTROL_FREQ_LIMIT".equalsIgnoreCase(retCode);
    }

    public boolean isSessionInvalid() {
        // Any one of these four codes marks the session as unusable.
        return "ERR_SID_INVALID".equalsIgnoreCase(retCode) || "FAIL_SYS_TB_PASS".equalsIgnoreCase(retCode) ||
                "FAIL_SYS_SESSION_EXPIRED".equalsIgnoreCase(retCode) || "FAIL_SYS_SESSION_INTERRUPT".equalsIgnoreCase(retCode);
    }
}
