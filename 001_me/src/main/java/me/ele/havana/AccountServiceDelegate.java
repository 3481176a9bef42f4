/*
 * Serves as the single AccountFacade implementation and forwards almost every account query and
 * action to one AccountApi backend held in userService. Each public method first checks whether
 * AndroidInstantRuntime.support accepts its key for the change object. If it does, the method
 * hands the call to ipc$dispatch and returns that result. Otherwise it runs its body, which for
 * most methods is one call through getUserService. getUserService creates the backend lazily from
 * a switch. On every call it may also replace a LoginAccountManager backend with the
 * AccountManager instance, clearing that backend's cache and possibly its credentials. Three
 * callback methods go to HavanaManager instead, and getAvatarUrl reads Login directly.
 */
package me.ele.havana;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.Login;

import java.util.Map;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler;
import me.ele.havana.biz.LoginAccountManager;
import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.OrangeSwitches;
import me.ele.j.reflect.ImplementsModule;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AccountManager;
import me.ele.service.account.AccountProxy;
import me.ele.service.account.model.ActionCallback;
import me.ele.service.account.model.BindCallback;
import me.ele.service.account.model.StateListener;
import me.ele.service.account.model.TextBlock;
import me.ele.service.account.model.TokenCallback;
import me.ele.service.account.model.User;
import me.ele.service.account.model.UserCenterConfig;

@ImplementsModule(implementation = AccountFacade.class)
@Singleton
public class AccountServiceDelegate implements AccountFacade {
    /**
     * Consulted at the top of every method. When AndroidInstantRuntime.support accepts that
     * method's key, the call goes to ipc$dispatch with this and the arguments, and the method body
     * is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Static monitor shared by all instances. It serializes only the downgrade block in
     * getUserService, not the lazy creation above it.
     */
    private static final Object[] LOCK = new Object[] {};

    /**
     * Backend reached by every forwarding method. It is null until the first getUserService call
     * and can be replaced later by the downgrade.
     */
    private AccountApi userService;

    static {
        // Runs once at class initialization and records the class twice with
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1080116064);
        ReportUtil.addClassCallTime(-2118229338);
    }

    @Override
    public void logout3() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55913")) {
            change.ipc$dispatch("55913", new Object[]{this});
            return;
        }
        // Like the other forwarders, this goes through getUserService, so any call here can
        // trigger the backend's lazy creation or the downgrade.
        getUserService().logout3();
    }

    @Override
    public void refreshUserInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55937")) {
            change.ipc$dispatch("55937", new Object[]{this});
            return;
        }
        getUserService().refreshUserInfo();
    }

    @Override
    public void saveTokenWithFlag(String token, boolean isVip) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55957")) {
            change.ipc$dispatch("55957", new Object[]{this, token, isVip});
            return;
        }
        getUserService().saveTokenWithFlag(token, isVip);
    }

    @Override
    public void saveToken(String token) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55967")) {
            change.ipc$dispatch("55967", new Object[]{this, token});
            return;
        }
        getUserService().saveToken(token);
    }

    @Override
    public boolean isLogin() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55865")) {
            // The dispatch result is unboxed from Boolean, so a handler that accepts this key must
            // return a non-null Boolean.
            return (Boolean) change.ipc$dispatch("55865", new Object[]{this});
        }
        return getUserService().isLogin();
    }

    @Override
    public String getAvatarUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55777")) {
            return (String) change.ipc$dispatch("55777", new Object[]{this});
        }
        // Returns the empty string whenever isMobileBound is true. Only otherwise does it answer
        // with Login.getUserId(); it never asks the backend for an avatar.
        if (isMobileBound()) {
            return "";
        }

        return Login.getUserId();
    }

    @Override
    public void setUserType(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55825")) {
            change.ipc$dispatch("55825", new Object[]{this, type});
            return;
        }
        getUserService().setUserType(type);
    }

    @Override
    public boolean isVip() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55875")) {
            return (Boolean) change.ipc$dispatch("55875", new Object[]{this});
        }
        return getUserService().isVip();
    }

    @Override
    public boolean isMobileBound() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55839")) {
            return (Boolean) change.ipc$dispatch("55839", new Object[]{this});
        }
        return getUserService().isMobileBound();
    }

    @Override
    public UserCenterConfig getUserProfile() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55774")) {
            return (UserCenterConfig) change.ipc$dispatch("55774", new Object[]{this});
        }
        return getUserService().getUserProfile();
    }

    @Override
    public String getNickname() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55779")) {
            return (String) change.ipc$dispatch("55779", new Object[]{this});
        }
        return getUserService().getNickname();
    }

    @Override
    public int getLegacyUserId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55782")) {
            // The Integer cast is unboxed to int, so the handler must return a non-null Integer.
            return (Integer) change.ipc$dispatch("55782", new Object[]{this});
        }
        return getUserService().getLegacyUserId();
    }

    @Override
    public String getPhoneNumber() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55793")) {
            return (String) change.ipc$dispatch("55793", new Object[]{this});
        }
        return getUserService().getPhoneNumber();
    }

    @Override
    public int getUserLevel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55798")) {
            return (Integer) change.ipc$dispatch("55798", new Object[]{this});
        }
        return getUserService().getUserLevel();
    }

    @Override
    public int getUserId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55802")) {
            return (Integer) change.ipc$dispatch("55802", new Object[]{this});
        }
        return getUserService().getUserId();
    }

    @Override
    public String getSessionKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55770")) {
            return (String) change.ipc$dispatch("55770", new Object[]{this});
        }
        return getUserService().getSessionKey();
    }

    @Override
    public String getAccessToken() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55797")) {
            return (String) change.ipc$dispatch("55797", new Object[]{this});
        }
        return getUserService().getAccessToken();
    }

    @Override
    public boolean isSmsBound() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55856")) {
            return (Boolean) change.ipc$dispatch("55856", new Object[]{this});
        }
        return getUserService().isSmsBound();
    }

    @Override
    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55775")) {
            return (Integer) change.ipc$dispatch("55775", new Object[]{this});
        }
        return getUserService().getCount();
    }

    @Override
    public double getBalance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55772")) {
            // The dispatched value is unboxed from Double to the primitive double this method
            // returns.
            return (Double) change.ipc$dispatch("55772", new Object[]{this});
        }
        return getUserService().getBalance();
    }

    @Override
    public int getPoints() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55776")) {
            return (Integer) change.ipc$dispatch("55776", new Object[]{this});
        }
        return getUserService().getPoints();
    }

    @Override
    public void setRole(int role) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55949")) {
            change.ipc$dispatch("55949", new Object[]{this, role});
            return;
        }
        getUserService().setRole(role);
    }

    @Override
    public boolean isVerified() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55891")) {
            return (Boolean) change.ipc$dispatch("55891", new Object[]{this});
        }
        return getUserService().isVerified();
    }

    @Override
    public boolean isNewUser() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55897")) {
            return (Boolean) change.ipc$dispatch("55897", new Object[]{this});
        }
        return getUserService().isNewUser();
    }

    @Override
    public TextBlock getAccountInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55815")) {
            return (TextBlock) change.ipc$dispatch("55815", new Object[]{this});
        }
        return getUserService().getAccountInfo();
    }

    @Override
    public void updateUser(User user) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55902")) {
            change.ipc$dispatch("55902", new Object[]{this, user});
            return;
        }
        getUserService().updateUser(user);
    }

    @Override
    public void startAuth(Context context, int type, String entryId, Map<String, String> attributes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55764")) {
            change.ipc$dispatch("55764", new Object[]{this, context, type, entryId, attributes});
            return;
        }
        // All four arguments pass through unchanged, including the attributes map; the backend
        // decides what a null map means.
        getUserService().startAuth(context, type, entryId, attributes);
    }

    /**
     * Resolves the backend in two stages on every call: a one-time creation, then a switch check
     * that may downgrade it. For example, with "userServiceInit" on, the first call stores the
     * AccountProxy instance. If that instance is a LoginAccountManager and "havanaUserServer" is
     * off, the same call clears it and returns the AccountManager instance instead.
     */
    protected AccountApi getUserService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55807")) {
            return (AccountApi) change.ipc$dispatch("55807", new Object[]{this});
        }
        // Chosen once. With "userServiceInit" on, this picks the AccountProxy instance; with it
        // off, the AccountManager instance. Later calls reuse whatever is stored.
        if (userService == null) {
            if (OrangeSwitches.isEnabledFor("userServiceInit")) {
                userService = BaseApplication.getInstance(AccountProxy.class);
            } else {
                userService = BaseApplication.getInstance(AccountManager.class);
            }
        }
        // Checked on every call, not only at creation. A backend stored while this switch was on
        // can therefore be downgraded by any later call that finds it off.
        if (!OrangeSwitches.isEnabledFor("havanaUserServer")) {
            if (userService instanceof LoginAccountManager) {
                // Re-checks the type after taking the lock, because another thread may have
                // replaced userService while this one waited.
                synchronized (LOCK) {
                    if (userService instanceof LoginAccountManager) {
                        final LoginAccountManager manager = (LoginAccountManager) userService;
                        // Read before the cache and credentials are cleared, so the notification
                        // decision below reflects the backend as it was. The value comes from
                        // isVip and is kept as isLogin.
                        boolean isLogin = manager.isVip();
                        // With the hide switch on, the downgrade stays silent. Credentials are
                        // kept, no logout event or toast is posted, and only the cache is cleared
                        // and the backend swapped.
                        boolean hideDowngrade = OrangeSwitches.isHideDowngrade();
                        manager.clearHavanaCache();
                        if (!hideDowngrade) {
                            manager.clearCredentials();
                        }
                        // From here on, every forwarding method reaches the AccountManager
                        // instance rather than the LoginAccountManager.
                        userService = BaseApplication.getInstance(AccountManager.class);
                        if (!hideDowngrade && isLogin) {
                            // Posted to MainHandler.handler, so the logout event and toast run on
                            // that handler's thread. The final local keeps the old manager
                            // reachable after userService has moved on.
                            MainHandler.handler.post(new Runnable() {
                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-1390546963);
                                    ReportUtil.addClassCallTime(-1390502639);
                                }

                                @Override
                                public void run() {
                                    IpChange change = $ipChange;
                                    if (AndroidInstantRuntime.support(change, "55692")) {
                                        change.ipc$dispatch("55692", new Object[]{this});
                                        return;
                                    }
                                    // Any Throwable from the event or the toast is printed and
                                    // swallowed, so neither escapes the posted task. The toast
                                    // tells the user the login has expired and asks them to log in
                                    // again.
                                    try {
                                        manager.postLogoutEvent();
                                        NaiveToast.makeText("您的登录已失效，请重新登录", 1500).show();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        // Logged on every downgrade, silent or not.
                        AccountTracker.logDebug("ElemeAccountDowngrade", "havana > login");
                    }
                }
            }
        }

        // May be the object swapped in just above, so the caller acts on the post-downgrade
        // backend.
        return userService;
    }

    @Override
    public boolean checkPermission(int scope, int granularity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55918")) {
            return (Boolean) change.ipc$dispatch("55918", new Object[]{this, scope, granularity});
        }
        // Both ints go to the current backend unchanged; the check is entirely the backend's.
        return getUserService().checkPermission(scope, granularity);
    }

    @Override
    public void addLogoutListener(AccountApi.LogoutListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55906")) {
            change.ipc$dispatch("55906", new Object[]{this, listener});
            return;
        }
        // Registers with whichever backend getUserService returns at this moment.
        getUserService().addLogoutListener(listener);
    }

    @Override
    public void saveUser(User user) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55976")) {
            change.ipc$dispatch("55976", new Object[]{this, user});
            return;
        }
        getUserService().saveUser(user);
    }

    @Override
    public void addStateListener(StateListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55759")) {
            change.ipc$dispatch("55759", new Object[]{this, listener});
            return;
        }
        // Passes the listener to HavanaManager.oneKeyLogin rather than to the backend, so this
        // path never calls getUserService or triggers a downgrade.
        HavanaManager.getInstance().oneKeyLogin(listener);
    }

    @Override
    public void addActionCallback(ActionCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55927")) {
            change.ipc$dispatch("55927", new Object[]{this, callback});
            return;
        }
        // Routed to HavanaManager.loginWithCallback; the backend is not consulted.
        HavanaManager.getInstance().loginWithCallback(callback);
    }

    @Override
    public void requestUserInfo(int request, BindCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55785")) {
            change.ipc$dispatch("55785", new Object[]{this, request, callback});
            return;
        }
        // The int request and the callback go to HavanaManager.fetchLoginMaskPhone unchanged.
        HavanaManager.getInstance().fetchLoginMaskPhone(request, callback);
    }

    @Override
    public void addTokenCallback(TokenCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55768")) {
            change.ipc$dispatch("55768", new Object[]{this, callback});
            return;
        }
        // Unlike the three HavanaManager routes above, this one uses the backend, calling
        // requestToken with the callback.
        getUserService().requestToken(callback);
    }
}
