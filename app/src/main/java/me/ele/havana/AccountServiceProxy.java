/*
 * Implements the account facade by looking up an AccountService once from the application's
 * component registry and forwarding calls to it. The class is registered as the module behind
 * AccountFacade and marked as a singleton, so callers share one cached service reference. Every
 * method except getUserId passes its arguments straight through and returns the service's result
 * unchanged. getUserId mixes both sources: it asks the service whether the account is VIP, and
 * otherwise reads the id from the Login library instead of the service.
 */
package me.ele.havana;

import android.content.Context;

import com.taobao.login4android.Login;

import java.util.Map;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.account.AccountComponent;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AccountService;
import me.ele.service.account.model.AccountObserver;
import me.ele.service.account.model.RequestCallback;
import me.ele.service.account.model.AlipayUserInfoCallback;
import me.ele.service.account.model.CompletionListener;
import me.ele.service.account.model.RichText2;
import me.ele.service.account.model.User;
import me.ele.service.account.model.UserCenterConfig;

@Singleton
@ModuleRegistration(type = AccountFacade.class)
public class AccountServiceProxy implements AccountFacade {

    /**
     * Cached delegate; null until the first call to getAccountService, then reused by every
     * forwarding method.
     */
    private AccountService accountService;

    /**
     * Resolves the service lazily through BaseApplication.getInstance with AccountComponent as the
     * key and caches it. If the lookup returns null, the field stays null and the next call
     * repeats the lookup.
     */
    protected AccountService getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountComponent.class);
        }

        return accountService;
    }

    @Override
    public boolean isLoggedIn() {
        return getAccountService().isLoggedIn();
    }

    @Override
    public String getUserId() {
        // VIP accounts get an empty string rather than an id. Because isVip goes through
        // getAccountService, this may be the call that triggers the lazy lookup.
        if (isVip()) {
            return "";
        }
        // For non-VIP accounts the id comes from the Login library's static state, not from the
        // cached service. It can therefore be read even where no other service value has been
        // consulted.
        return Login.getUserId();
    }

    @Override
    public boolean isSupported(int accountType, int accountField) {
        return getAccountService().isSupported(accountType, accountField);
    }

    @Override
    public void addLogoutListener(AccountService.LogoutListener logoutListener) {
        getAccountService().addLogoutListener(logoutListener);
    }

    @Override
    public void refresh() {
        getAccountService().refresh();
    }

    @Override
    public void setUser(User user) {
        getAccountService().setUser(user);
    }

    @Override
    public void updateUser(User user) {
        getAccountService().updateUser(user);
    }

    @Override
    public void checkSession() {
        getAccountService().checkSession();
    }

    @Override
    public void setLoginType(int loginType) {
        getAccountService().setLoginType(loginType);
    }

    @Override
    public void setAutoLogin(String autoLogin, boolean canRetry) {
        getAccountService().setAutoLogin(autoLogin, canRetry);
    }

    @Override
    public void setToken(String token) {
        getAccountService().setToken(token);
    }

    @Override
    public boolean isNewUser() {
        return getAccountService().isNewUser();
    }

    @Override
    public boolean isVip() {
        // getUserId also depends on this flag, so a change here changes what getUserId returns.
        return getAccountService().isVip();
    }

    @Override
    public UserCenterConfig getUserInfo() {
        return getAccountService().getUserInfo();
    }

    @Override
    public String getNickname() {
        return getAccountService().getNickname();
    }

    @Override
    public int getLegacyUserId() {
        return getAccountService().getLegacyUserId();
    }

    @Override
    public String getAvatarUrl() {
        return getAccountService().getAvatarUrl();
    }

    @Override
    public int getLevel() {
        return getAccountService().getLevel();
    }

    @Override
    public int getScore() {
        return getAccountService().getScore();
    }

    @Override
    public String getPhone() {
        return getAccountService().getPhone();
    }

    @Override
    public void setNickname(String nickname) {
        getAccountService().setNickname(nickname);
    }

    @Override
    public String getEmail() {
        return getAccountService().getEmail();
    }

    @Override
    public boolean isBound() {
        return getAccountService().isBound();
    }

    @Override
    public int getAccountType() {
        return getAccountService().getAccountType();
    }

    @Override
    public double getBalance() {
        return getAccountService().getBalance();
    }

    @Override
    public int getPoints() {
        return getAccountService().getPoints();
    }

    @Override
    public void setStatus(int status) {
        getAccountService().setStatus(status);
    }

    @Override
    public boolean isMember() {
        return getAccountService().isMember();
    }

    @Override
    public boolean isPrimaryAccount() {
        return getAccountService().isPrimaryAccount();
    }

    @Override
    public boolean isVerified() {
        return getAccountService().isVerified();
    }

    @Override
    public RichText2 getAddress() {
        return getAccountService().getAddress();
    }

    @Override
    public void launchWebView(Context context, int type, String url, Map<String, String> params) {
        // The context, type, url and params are forwarded unchanged. Opening the page is left
        // entirely to the service.
        getAccountService().launchWebView(context, type, url, params);
    }

    @Override
    public void addCompletionListener(CompletionListener completionListener) {
        getAccountService().addCompletionListener(completionListener);
    }

    @Override
    public void fetchUserInfo(int forceUpdate, RequestCallback requestCallback) {
        // forceUpdate is an int flag passed as-is. The proxy does not interpret it, and the
        // callback is invoked only by the service.
        getAccountService().fetchUserInfo(forceUpdate, requestCallback);
    }

    @Override
    public void addObserver(AccountObserver observer) {
        getAccountService().addObserver(observer);
    }

    @Override
    public String getToken() {
        return getAccountService().getToken();
    }

    @Override
    public void addAlipayUserInfoCallback(final AlipayUserInfoCallback callback) {
        // The callback is registered on the service, not held by the proxy. Its lifetime therefore
        // follows the service's own listener handling.
        getAccountService().addAlipayUserInfoCallback(callback);
    }
}
