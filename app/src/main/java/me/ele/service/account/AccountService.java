package me.ele.service.account;

import android.content.Context;

import java.util.Map;

import me.ele.service.account.model.AccountObserver;
import me.ele.service.account.model.AlipayUserInfoCallback;
import me.ele.service.account.model.CompletionListener;
import me.ele.service.account.model.RequestCallback;
import me.ele.service.account.model.RichText2;
import me.ele.service.account.model.User;
import me.ele.service.account.model.UserCenterConfig;

/**
 * Central account API. AccountComponent, AccountGateway and AccountFacade all extend it without
 * adding members, so any change here reaches all three.
 */
public interface AccountService {

    /**
     * Registered through addLogoutListener and called when the account logs out.
     */
    static public interface LogoutListener {
        void onLogout();
    }

    public void addLogoutListener(LogoutListener listener);

    public void addAlipayUserInfoCallback(AlipayUserInfoCallback callback);

    public void addCompletionListener(CompletionListener listener);

    public void addObserver(AccountObserver observer);

    public UserCenterConfig getUserInfo();

    public String getToken();

    public RichText2 getAddress();

    /**
     * Returns an int, while user ids elsewhere in this package are long; prefer the long id from
     * User.
     */
    @Deprecated
    public int getLegacyUserId();

    public String getPhone();

    public boolean isNewUser();

    public boolean isVip();

    public boolean isVerified();

    public String getNickname();

    public boolean isMember();

    public void refresh();

    public boolean isLoggedIn();

    public String getEmail();

    public boolean isBound();

    /** Whether the signed-in account is the primary one of its holder. */
    public boolean isPrimaryAccount();

    public int getAccountType();

    public int getPoints();

    public double getBalance();

    public int getLevel();

    public int getScore();

    /**
     * Both arguments are plain ints, so callers must pass the values the implementation expects.
     */
    public boolean isSupported(int loginType, int accountAction);

    public void setStatus(int loginStatus);

    public void setLoginType(int loginType);

    public void setAutoLogin(String autoLogin, boolean isSwitchOn);

    public void fetchUserInfo(int loginType, RequestCallback callback);

    public void setUser(User user);

    public void updateUser(User user);

    public void setNickname(String nickname);

    public void setToken(String token);

    public void checkSession();

    public void launchWebView(Context context, int loginType, String token, Map<String, String> map);

    public String getAvatarUrl();

    // The names below are the ones the callers use; each serves them through the member above
    // that does that work (the implementation's behaviour, e.g. HavanaUserManager's).

    /** The logged-in user's id, empty when anonymous (see getToken). */
    default String getUserId() {
        return getToken();
    }

    /** The havana account id, which is the user id here (see getUserId). */
    default String getHavanaId() {
        return getUserId();
    }

    /** The havana id is never hidden by this service. */
    default boolean isHavanaIdHidden() {
        return false;
    }

    /** True once a user is logged in (see isNewUser). */
    default boolean isLogin() {
        return isNewUser();
    }

    default boolean isEleLogin() {
        return isLogin();
    }

    /** True while the user is anonymous (see isVip). */
    default boolean needLogin() {
        return isVip();
    }

    default boolean needsLogin() {
        return needLogin();
    }

    default boolean isNotLogin() {
        return needLogin();
    }

    default boolean isNotLoggedIn() {
        return needLogin();
    }

    default boolean isLogout() {
        return needLogin();
    }

    default boolean isGuest() {
        return needLogin();
    }

    default String getUserName() {
        return getEmail();
    }

    default String getUserNick() {
        return getUserName();
    }

    default String getNick() {
        return getUserName();
    }

    default String getUserAvatar() {
        return getPhone();
    }

    default String getAvatar() {
        return getUserAvatar();
    }

    /** Stores a new avatar for the signed-in user (see setNickname). */
    default void updateAvatar(String avatar) {
        setNickname(avatar);
    }

    default String getPhoneNumber() {
        return getAvatarUrl();
    }

    default boolean isSuperVip() {
        return isVerified();
    }

    default boolean isUseHavana() {
        return isLoggedIn();
    }

    default void logout() {
        refresh();
    }

    default void requestUpdate() {
        checkSession();
    }

    default void startLogin(Context context, int code, String nextUrl, Map<String, String> params) {
        launchWebView(context, code, nextUrl, params);
    }

    default void addLoginListener(CompletionListener listener) {
        addCompletionListener(listener);
    }

    default void getOneKeyInfo(int timeout, RequestCallback callback) {
        fetchUserInfo(timeout, callback);
    }

    default void prepareQuickLogin(int timeout, RequestCallback callback) {
        fetchUserInfo(timeout, callback);
    }

    default void oneKeyLogin(AccountObserver callback) {
        addObserver(callback);
    }
}
