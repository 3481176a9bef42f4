/*
 * Implements the account bridge by forwarding almost every call unchanged to an AccountService
 * that is looked up once and then cached. The class is registered as the module behind
 * AccountBridge and marked as a singleton, so callers reach the shared account facade through it.
 * Every method except getUserId goes through getDelegate. getUserId instead depends on the
 * delegate's bound state and then reads the id straight from the Login library.
 */
package me.ele.havana;

import android.content.Context;

import com.taobao.login4android.Login;

import java.util.Map;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.m.module.ModuleRegistration;
import me.ele.service.account.AccountBridge;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AccountService;
import me.ele.service.account.model.TokenCallback;
import me.ele.service.account.model.CompletionListener;
import me.ele.service.account.model.AuthCallback;
import me.ele.service.account.model.OneKeyLoginCallback;
import me.ele.service.account.model.TextLinkInfo;
import me.ele.service.account.model.User;
import me.ele.service.account.model.UserCenterConfig;

@Singleton
@ModuleRegistration(moduleClass = AccountBridge.class)
public class AccountServiceImpl implements AccountBridge {
    /**
     * Caches the facade instance. It stays null until the first call to getDelegate.
     */
    private AccountService accountService;

    /**
     * Fetches the AccountFacade from BaseApplication on first use and reuses it on later calls.
     * Every forwarding method goes through this rather than the field, so none of them can see the
     * field before it is filled.
     */
    protected AccountService getDelegate() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return accountService;
    }

    @Override
    public boolean isLoggedIn() {
        return getDelegate().isLoggedIn();
    }

    /**
     * Unlike the other methods, the id does not come from the delegate. While the delegate reports
     * the account as bound, the id is the empty string. Otherwise it is the id held by the Login
     * library.
     */
    @Override
    public String getUserId() {
        if (isBound()) {
            return "";
        }

        return Login.getUserId();
    }

    @Override
    public boolean isPermitted(int resource, int action) {
        return getDelegate().isPermitted(resource, action);
    }

    @Override
    public void addLogoutListener(AccountService.LogoutListener callback) {
        getDelegate().addLogoutListener(callback);
    }

    @Override
    public void logout() {
        getDelegate().logout();
    }

    @Override
    public void setUser(User user) {
        getDelegate().setUser(user);
    }

    @Override
    public void updateUser(User user) {
        getDelegate().updateUser(user);
    }

    @Override
    public void reset() {
        getDelegate().reset();
    }

    @Override
    public void setUserStatus(int status) {
        getDelegate().setUserStatus(status);
    }

    @Override
    public void setAutoLogin(String sid, boolean autoLogin) {
        getDelegate().setAutoLogin(sid, autoLogin);
    }

    @Override
    public void saveToken(String sid) {
        getDelegate().saveToken(sid);
    }

    @Override
    public boolean isVip() {
        return getDelegate().isVip();
    }

    /**
     * getUserId also relies on this result to decide whether to return an id at all.
     */
    @Override
    public boolean isBound() {
        return getDelegate().isBound();
    }

    @Override
    public UserCenterConfig getAccountInfo() {
        return getDelegate().getAccountInfo();
    }

    @Override
    public String getNickname() {
        return getDelegate().getNickname();
    }

    @Override
    public int getLegacyUserId() {
        return getDelegate().getLegacyUserId();
    }

    @Override
    public String getAccessToken() {
        return getDelegate().getAccessToken();
    }

    @Override
    public int getLoginType() {
        return getDelegate().getLoginType();
    }

    @Override
    public int getLoginCount() {
        return getDelegate().getLoginCount();
    }

    @Override
    public String getPhone() {
        return getDelegate().getPhone();
    }

    @Override
    public void removeSession(String key) {
        getDelegate().removeSession(key);
    }

    @Override
    public String getAvatarUrl() {
        return getDelegate().getAvatarUrl();
    }

    @Override
    public boolean isGuest() {
        return getDelegate().isGuest();
    }

    @Override
    public int getPoints() {
        return getDelegate().getPoints();
    }

    @Override
    public double getBalance() {
        return getDelegate().getBalance();
    }

    @Override
    public int getLevel() {
        return getDelegate().getLevel();
    }

    @Override
    public void setGuestMode(int mode) {
        getDelegate().setGuestMode(mode);
    }

    @Override
    public boolean isNewUser() {
        return getDelegate().isNewUser();
    }

    @Override
    public boolean hasPassword() {
        return getDelegate().hasPassword();
    }

    @Override
    public TextLinkInfo getUserSettings() {
        return getDelegate().getUserSettings();
    }

    @Override
    public void trackEvent(Context context, int eventId, String label, Map<String, String> args) {
        getDelegate().trackEvent(context, eventId, label, args);
    }

    @Override
    public void updateAccountInfo(CompletionListener callback) {
        getDelegate().updateAccountInfo(callback);
    }

    @Override
    public void updateUserInfo(int userType, AuthCallback callback) {
        getDelegate().updateUserInfo(userType, callback);
    }

    @Override
    public void updateProfile(OneKeyLoginCallback callback) {
        getDelegate().updateProfile(callback);
    }

    @Override
    public void setAccountAction(TokenCallback accountAction) {
        getDelegate().setAccountAction(accountAction);
    }
}
