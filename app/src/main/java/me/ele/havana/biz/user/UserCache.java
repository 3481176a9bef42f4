/*
 * Keeps one User in Hawk storage under a single fixed key. saveUser hands the write to
 * TaskCoordinator, loadUser reads the user back and returns it only if the caller's login token
 * verifies it, and clearUser deletes the entry. All three methods are synchronized on the class.
 * Any failure on the read path reaches the caller as UserCacheException.
 */
package me.ele.havana.biz.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import me.ele.base.task.TaskCoordinator;
import me.ele.service.account.model.User;
import me.ele.service.account.model.UserLoginToken;

public class UserCache {

    /**
     * When this is set and its support check accepts a method's key, each static method here
     * passes its arguments to ipc$dispatch and returns that result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;

    /**
     * Thrown only by loadUser, which uses the message form for a rejected user and the cause form
     * for anything thrown while reading.
     */
    public static class UserCacheException extends Exception {

        private static final long serialVersionUID = 8473894702233229296L;

        public UserCacheException(Exception e) {
            super(e);
        }

        public UserCacheException(String s) {
            super(s);
        }
    }

    private UserCache() {
    }

    private static final String KEY_USER = "user";

    /**
     * A null token, a Hawk error or the rejected-user exception all land in the same catch, so the
     * caller gets a UserCacheException whose cause is the original failure.
     */
    public static synchronized User loadUser(UserLoginToken token) throws UserCacheException {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68393")) {
            return (User) $ipChange
                    .ipc$dispatch("68393", new Object[]{token});
        }

        try {
            User puser = Hawk.get(KEY_USER);
            if (token.verify(puser)) {
                return puser;
            } else {
                throw new UserCacheException("cached user is invalid");
            }
        } catch (Exception e) {
            throw new UserCacheException(e);
        }
    }

    public static synchronized void saveUser(final User user) {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68401")) {
            $ipChange.ipc$dispatch("68401", new Object[]{user});
            return;
        }

        // The put runs inside the Runnable given to TaskCoordinator.execute rather than directly,
        // so saveUser may return before Hawk holds the new user; the user reference is captured as
        // a final parameter.
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if ($ipChange != null && AndroidInstantRuntime
                        .support($ipChange, "68408")) {
                    $ipChange.ipc$dispatch("68408", new Object[]{this});
                    return;
                }
                Hawk.put(KEY_USER, user);
            }
        });
    }

    public static synchronized void clearUser() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68388")) {
            $ipChange.ipc$dispatch("68388", new Object[0]);
            return;
        }
        // Unlike saveUser, removal runs directly on the calling thread.
        Hawk.remove(KEY_USER);
    }
}
