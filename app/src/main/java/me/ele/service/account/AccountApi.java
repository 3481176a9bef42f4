/*
 * Declares the account service contract that AccountManager and AccountProxy both inherit: logout,
 * login state, token fetch and save, saving, updating and refreshing the user, and getters for
 * profile, balance, points and bindings. Callers hear results through registered ActionCallback,
 * StateListener and LogoutListener objects. requestUserInfo and fetchToken return void and report
 * through the callback passed to them.
 */
package me.ele.service.account;

import android.content.Context;

import java.util.Map;

import me.ele.service.account.model.ActionCallback;
import me.ele.service.account.model.BindCallback;
import me.ele.service.account.model.StateListener;
import me.ele.service.account.model.TextBlock;
import me.ele.service.account.model.TokenCallback;
import me.ele.service.account.model.User;
import me.ele.service.account.model.UserCenterConfig;

public interface AccountApi {
    void logout3();

    int getUserId();

    void fetchToken(TokenCallback tokenCallback);

    void saveToken(String jsString);

    void saveTokenWithFlag(String jsString, boolean isCache);

    void addActionCallback(ActionCallback actionCallback);

    void addStateListener(StateListener stateListener);

    void addLogoutListener(LogoutListener logoutListener);

    void saveUser(User user);

    void requestUserInfo(int userType, BindCallback bindCallback);

    void startAuth(Context context, int userId, String authKey, Map<String, String> requestParams);

    void refreshUserInfo();

    void setUserType(int userType);

    void setRole(int role);

    void updateUser(User user);

    String getNickname();

    boolean isLogin();

    TextBlock getAccountInfo();

    String getAccessToken();

    String getSessionKey();

    int getUserLevel();

    String getPhoneNumber();

    boolean isVip();

    boolean isVerified();

    boolean isNewUser();

    int getPoints();

    double getBalance();

    boolean isMobileBound();

    UserCenterConfig getUserProfile();

    String getAvatarUrl();

    @Deprecated
    int getLegacyUserId();

    int getCount();

    boolean isSmsBound();

    /**
     * Takes a flags int and a target user id and answers with a bare boolean, so a denial carries
     * no error detail.
     */
    boolean checkPermission(int flags, int targetUserId);

    /**
     * Registered through addLogoutListener; onLogout takes no arguments, so listeners learn
     * neither the user nor the reason.
     */
    interface LogoutListener {
        void onLogout();
    }

}
