/*
 * Keeps the logged-in user's id in Hawk storage under LoginKeys.LOGIN_TOKEN_KEY. saveToken writes
 * it, getToken reads it back and rejects a missing entry or an id of zero or less, and clearToken
 * deletes it. The static methods are synchronized on the class, so they do not interleave with
 * each other.
 */
package me.ele.login.biz;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;

import me.ele.service.account.model.User;
import me.ele.login.LoginKeys;

@Key("LoginToken")
public class LoginToken {

    @SerializedName("userId")
    private long userId;

    @SerializedName("authKey")
    private String authKey;

    private LoginToken() {
    }

    /**
     * For example, a stored token with userId 0 throws "login token invalid", while no stored
     * entry throws "login token is null".
     */
    public static synchronized LoginToken getToken() throws LoginTokenException {
        final LoginToken token = (LoginToken) Hawk.get(LoginKeys.LOGIN_TOKEN_KEY);
        if (token == null) {
            throw new LoginTokenException("login token is null");
        }
        if (token.userId <= 0) {
            throw new LoginTokenException("login token invalid");
        }
        return token;
    }

    public User toUser() {
        final User user = new User();
        user.setUserId(userId);
        return user;
    }

    public synchronized static void saveToken(User brandMemberInfo) {
        final LoginToken token = new LoginToken();
        // Only the id is copied; authKey is never set by this class.
        token.setUserId(brandMemberInfo.getUserId());
        Hawk.put(LoginKeys.LOGIN_TOKEN_KEY, token);
    }

    public synchronized static void clearToken() {
        Hawk.remove(LoginKeys.LOGIN_TOKEN_KEY);
    }

    public boolean verifyUser(User brandMemberInfo) throws LoginTokenException {
        if (brandMemberInfo == null) {
            throw new LoginTokenException("user for verify is null");
        }
        // Ids are compared exactly; a null user is an exception, not false.
        return brandMemberInfo.getUserId() == userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public static class LoginTokenException extends Exception {

        private static final long serialVersionUID = 8473894702233229296L;

        public LoginTokenException() {
            super();
        }

        public LoginTokenException(String message) {
            super(message);
        }
    }
}
