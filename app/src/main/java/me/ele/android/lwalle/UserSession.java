/*
 * Abstracts the host's login state: whether a user is logged in, their id and nick, and a listener
 * for login changes.
 */
package me.ele.android.lwalle;

/**
 * UserSession, 判断用户是否登录
 */

public interface UserSession {

    /**
     * Reports a logged-out user with null id and nick. It drops any listener, so onLoginChanged is
     * never called through it.
     */
    UserSession DEFAULT = new UserSession() {
        @Override
        public boolean isLogin() {
            return false;
        }

        @Override
        public String getUserId() {
            return null;
        }

        @Override
        public String getUserNick() {
            return null;
        }

        @Override
        public void setOnLoginChangedListener(OnLoginChangedListener listener) {

        }
    };

    boolean isLogin();

    String getUserId();

    String getUserNick();

    void setOnLoginChangedListener(OnLoginChangedListener listener);

    interface OnLoginChangedListener {

        void onLoginChanged();

    }

}
