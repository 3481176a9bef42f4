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
}
