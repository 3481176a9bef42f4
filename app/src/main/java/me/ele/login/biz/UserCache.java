/*
 * Stores the current User in Hawk under LoginKeys.USER_KEY and hands it back only when its id
 * matches the given LoginToken.
 */
package me.ele.login.biz;

import com.orhanobut.hawk.Hawk;

import me.ele.service.account.model.User;
import me.ele.login.LoginKeys;

public class UserCache {

    private UserCache() {

    }

    public synchronized static User getUser(LoginToken loginToken) throws UserCacheException {
        try {
            final User userCache = (User) Hawk.get(LoginKeys.USER_KEY);
            if (!loginToken.verifyUser(userCache)) {
                throw new UserCacheException("cached user is invalid");
            }
            return userCache;
        } catch (Exception e) {
            throw new UserCacheException(e);
        }
    }

    public synchronized static void saveUser(User brandMemberInfo) {
        Hawk.put(LoginKeys.USER_KEY, brandMemberInfo);
    }

    public synchronized static void clearUser() {
        Hawk.remove(LoginKeys.USER_KEY);
    }

    public static class UserCacheException extends Exception {

        private static final long serialVersionUID = 8473894702233229296L;

        public UserCacheException(String detailMessage) {
            super(detailMessage);
        }

        public UserCacheException(Exception e) {
            super(e);
        }
    }

}
