/*
 * Supplies the current user's id, nick and login state, and accepts a listener for login changes.
 * DEFAULT acts as logged out, returns null for id and nick, and discards the listener, so its
 * onLoginChanged never fires.
 */
package me.ele.android.lwalle;

public interface LoginProvider {
    LoginProvider DEFAULT = new LoginProvider() {
        @Override public String getUserId() {
            // 永不返回随机值
            return null;
        }

        @Override public String getUserNick() {
            return null;
        }

        @Override public boolean isLogin() {
            return false;
        }

        @Override public void setOnLoginChangedListener(OnLoginChangedListener listener) {

        }
    };

    String getUserId();

    String getUserNick();

    boolean isLogin();

    void setOnLoginChangedListener(OnLoginChangedListener listener);

    interface OnLoginChangedListener {
        void onLoginChanged();
    }
}
