/*
 * Defines fixed string keys for auth values such as the user, access token, expiry, user id, login
 * token and the last usernames used for password or verification login.
 */
package me.ele.havana;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AuthKeys {
    public static final String userKey = "user";

    public static final String accessToken = "access_token";
    public static final String expiresIn = "expires_in";

    public static final String userId = "uid";
    public static final String loginToken = "login_token";

    public static final String lastLoginUsernameByPwd = "last_logined_username_by_pwd";
    public static final String lastLoginUsernameByVerification = "last_logined_username_by_verification";

    static {
        // Runs once, when the class is first initialized, and hands ReportUtil a fixed numeric id.
        ReportUtil.addClassCallTime(-851569912);
    }
}
