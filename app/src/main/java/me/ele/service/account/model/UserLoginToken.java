/*
 * Keeps the signed-in user's id as a token in Hawk storage under "login_token". update saves only
 * the user's id, get reads it back and rejects a missing token or one whose id is zero or
 * negative, and clear deletes it; the static methods share one class lock.
 */
package me.ele.service.account.model;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;

import me.ele.altriax.launcher.common.AltriaXExecutor;

@Key("LoginToken")
public class UserLoginToken {
    public static final String OBJ_LOGIN_TOKEN = "login_token";
    @SerializedName("userId")
    private long userId;
    @SerializedName("authKey")
    private String authKey;

    /**
     * Throws InvalidTokenException rather than returning null, so callers treat both "never saved"
     * and "id <= 0" as logged out.
     */
    public static synchronized UserLoginToken get() throws UserLoginToken.InvalidTokenException {
        UserLoginToken token = (UserLoginToken) Hawk.get(OBJ_LOGIN_TOKEN);

        if (token == null) {
            throw new UserLoginToken.InvalidTokenException("login token is null");
        } else if (token.userId <= 0) {
            throw new UserLoginToken.InvalidTokenException("login token invalid");
        }

        return token;
    }

    public static synchronized void update(User user) {
        final UserLoginToken newToken = new UserLoginToken();
        newToken.setUserId(user.getUserId());

        // The write runs later on a single background thread, so a get called right after update
        // may still return the earlier token.
        AltriaXExecutor.singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Hawk.put(OBJ_LOGIN_TOKEN, newToken);
            }
        });
    }

    public static synchronized void clear() {
        Hawk.remove(OBJ_LOGIN_TOKEN);
    }

    /**
     * Matches on id alone; a null user throws instead of returning false.
     */
    public boolean verify(User user) throws UserLoginToken.InvalidTokenException {
        if (user == null) {
            throw new UserLoginToken.InvalidTokenException("user for verify is null");
        }

        return user.getUserId() == userId;
    }

    /**
     * The returned User carries only the stored id; no other fields are set.
     */
    public User generateUser() {
        User user = new User();
        user.setUserId(userId);
        return user;
    }

    private UserLoginToken() {
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public static class InvalidTokenException extends Exception {

        private static final long serialVersionUID = 8473894702233229296L;

        public InvalidTokenException() {
            super();
        }

        public InvalidTokenException(String detailMessage) {
            super(detailMessage);
        }
    }
}
