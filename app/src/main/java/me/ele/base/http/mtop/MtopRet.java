package me.ele.base.http.mtop;

/** The result code and message of an mtop response. */
public class MtopRet {
    private final String retCode;
    private final String retMsg;

    public MtopRet(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    /** The session is missing or no longer valid, so the user must log in again. */
    public boolean isAuthError() {
        return "FAIL_SYS_SESSION_EXPIRED".equals(retCode) || "ANDROID_SYS_LOGIN_FAIL".equals(retCode)
                || "ANDROID_SYS_LOGIN_CANCEL".equals(retCode);
    }

    /** A server-side business error whose message is meant for the user (codes "FAIL_BIZ_..."). */
    public boolean isNotifyError() {
        return retCode != null && retCode.startsWith("FAIL_BIZ_");
    }
}
