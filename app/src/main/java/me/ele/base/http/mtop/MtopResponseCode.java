/*
 * Wraps an mtop return code and message, turning nulls into empty strings so that neither getter
 * returns null. It classifies the code by case-insensitive match against three fixed lists:
 * network failure, flow or traffic limiting, and invalid session. The lists share no entry, so at
 * most one check is true, and an unknown or empty code makes all three false.
 */
package me.ele.base.http.mtop;

import androidx.annotation.NonNull;

public class MtopResponseCode {
    private final String retCode;
    private final String retMsg;

    public MtopResponseCode(String code, String message) {
        if (code == null) {
            code = "";
        }
        retCode = code;
        if (message == null) {
            message = "";
        }
        retMsg = message;
    }

    @NonNull
    public String getRetCode() {
        return retCode;
    }

    @NonNull
    public String getRetMsg() {
        return retMsg;
    }

    public boolean isNetworkError() {
        return "ANDROID_SYS_NO_NETWORK".equalsIgnoreCase(retCode) ||
                "ANDROID_SYS_NETWORK_ERROR".equalsIgnoreCase(retCode);
    }

    /**
     * Throttling and anti-abuse codes, including user validation, all count as flow limiting.
     */
    public boolean isFlowLimited() {
        return "ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equalsIgnoreCase(retCode) ||
                "ANDROID_SYS_API_41X_ANTI_ATTACK".equalsIgnoreCase(retCode) ||
                "FAIL_SYS_FLOWLIMIT".equalsIgnoreCase(retCode) ||
                "FAIL_SYS_TRAFFIC_LIMIT".equalsIgnoreCase(retCode) ||
                "FAIL_SYS_USER_VALIDATE".equalsIgnoreCase(retCode) ||
                "FAIL_SYS_TOPAUTH_TRAFFICLIMIT_ERROR".equalsIgnoreCase(retCode) ||
                "FAIL_SYS_ACCESS_TOKEN_TRAFFIC_LIMIT".equalsIgnoreCase(retCode) ||
                "API_FLOW_COTROL_FREQ_LIMIT".equalsIgnoreCase(retCode);
    }

    public boolean isSessionInvalid() {
        return "ERR_SID_INVALID".equalsIgnoreCase(retCode) ||
                "FAIL_SYS_TB_PASS".equalsIgnoreCase(retCode) ||
                "FAIL_SYS_SESSION_EXPIRED".equalsIgnoreCase(retCode) ||
                "FAIL_SYS_SESSION_INTERRUPT".equalsIgnoreCase(retCode);
    }
}
