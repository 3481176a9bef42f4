/*
 * String keys for login data. USER_KEY is used by UserCache and LOGIN_TOKEN_KEY by LoginToken,
 * both as Hawk storage keys. Changing a value makes previously stored entries unreachable.
 */
package me.ele.login;

public class LoginKeys {
    public static final String USER_KEY = "user";
    public static final String LOGIN_TOKEN_KEY = "login_token";

    public static final String UID_KEY = "uid";
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String EXPIRES_IN_KEY = "expires_in";

    public static final String LAST_USERNAME_BY_PWD_KEY = "last_logined_username_by_pwd";
    public static final String LAST_USERNAME_BY_VERIFICATION_KEY = "last_logined_username_by_verification";
}
