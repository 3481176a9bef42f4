/*
 * Defines string constants used as keys for login values: access and login tokens, expiry, user,
 * uid and last-used usernames.
 */
package me.ele.havana;

public class LoginKeys {

    public static final String ACCESS_TOKEN = "access_token";
    public static final String EXPIRES_IN = "expires_in";
    public static final String LOGIN_TOKEN = "login_token";
    public static final String USER = "user";
    public static final String UID = "uid";

    /**
     * Key for the username from the last password login.
     */
    public static final String LAST_LOGINED_USERNAME_BY_PWD = "last_logined_username_by_pwd";
    @Deprecated
    public static final String LAST_LOGINED_USERNAME_BY_VERIFICATION = "last_logined_username_by_verification";

}
