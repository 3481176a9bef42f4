/*
 * Holds the app's current account User and serves AccountComponent on top of HavanaManager, which
 * it listens to as a PageStateListener. Construction restores the user from the stored login token
 * and user cache, falling back to a guest instance; setters change it and persistUser writes it
 * back and posts a UserHolder event, but only for a non-anonymous user. A finished login reaches
 * onToggle, which syncs cookies, installs a User from the Havana user id through setUser and
 * completes a pending one-key observer. Logout wipes stored login data, resets to the guest and
 * announces it by event bus and local broadcast.
 */
package me.ele.havana.biz;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.alipay.android.phone.inside.api.model.accountopenauth.MCAccountStatusEnum;
import com.alipay.android.phone.inside.api.model.accountopenauth.McAccountStatusChangeModel;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.orhanobut.hawk.Hawk;
import com.taobao.login4android.Login;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import me.ele.android.network.Call2;
import me.ele.application.push.AliPushManager;
import me.ele.base.ActivityTracker;
import me.ele.base.AppCookieManager;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.ExperimentFlags;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.log.LogUtil2;
import me.ele.base.network.SilentCallback;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.component.dialog.ReloginDialogHelper;
import me.ele.havana.HavanaManager;
import me.ele.havana.PageStateListener;
import me.ele.havana.biz.api.ApiCallback;
import me.ele.havana.biz.user.UserCache;
import me.ele.havana.cookies.SerializableCookie;
import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.HavanaEnvUtils;
import me.ele.havana.utils.HavanaLog;
import me.ele.havana.utils.LoginPrefUtil;
import me.ele.havana.utils.LoginRiskControlUtils;
import me.ele.havana.utils.PwdSaveHelper;
import me.ele.log.util.CollectionUtils2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.paganini.Paganini;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountComponent;
import me.ele.service.account.AccountService;
import me.ele.service.account.model.AccountObserver;
import me.ele.service.account.model.AlipayUserInfoCallback;
import me.ele.service.account.model.CompletionListener;
import me.ele.service.account.model.LoginObserver;
import me.ele.service.account.model.OneKeyLoginCallback;
import me.ele.service.account.model.RequestCallback;
import me.ele.service.account.model.RichText2;
import me.ele.service.account.model.User;
import me.ele.service.account.model.UserCenterConfig;
import me.ele.service.account.model.UserLoginToken;
import me.ele.service.account.wrapper.DrawableHolder;
import me.ele.service.account.wrapper.UserHolder;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.service.account.wrapper.UserLogoutEvent;
import me.ele.service.intent.event.LoginCancelEvent;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

@Singleton
@ModuleRegistration(type = AccountComponent.class)
public class HavanaUserManager implements PageStateListener, AccountComponent {

    private static final String TAG = "HavanaUserServer";
    /**
     * Current account. The constructor and clearLoginData fall back to User.getGuestInstance(),
     * and updateUser only stores a non-null user whose id passed isUserChanged.
     */
    private User user;
    private EventBusWrapper eventBus = EventBusWrapper.getDefault();
    /**
     * Points queued by setStatus while anonymous. -1 means nothing is pending; syncPendingPoints
     * sends only positive values and resets this to -1 once the server accepts them.
     */
    private int pendingPoints = -1;
    protected HavanaUserApi remoteService;

    /**
     * One-shot observer for the current one-key login. The onError path in addObserver or the
     * success path in onToggle calls it once and then clears it.
     */
    private AccountObserver onekeyLoginCallback;

    /**
     * Domains whose session cookies clearLoginData resyncs after logout.
     */
    public static final String ELE_ME_DOMAIN = ".ele.me";
    public static final String ELEME_CN_DOMAIN = ".eleme.cn";

    /**
     * Token lookup comes first. A valid token leads to the cached user, or to a user built from
     * the token when the cache throws. An invalid token leaves user null, and the guest fallback
     * below replaces it. Registration as a login listener happens last, after user and
     * remoteService are set.
     */
    public HavanaUserManager() {
        LogUtil2.setTag("HavanaUserServer#init");
        try {
            LogUtil2.setTag("UserLoginToken");
            UserLoginToken loginToken = UserLoginToken.get();
            LogUtil2.init();
            try {
                logUserEvent(TAG, "loginToken", loginToken == null ? 0 : loginToken.generateUser().getUserId(), new Exception("no exception"));
                LogUtil2.setTag("CachedUser");
                this.user = UserCache.loadUser(loginToken);
                LogUtil2.init();
                LogUtil2.setTag("userAnswers");
                logUserEvent("initUser", "CachedUser", this.user == null ? 0 : this.user.getUserId(), new Exception("no exception"));
                LogUtil2.init();
            } catch (UserCache.UserCacheException e) {
                LogUtils2.warn(e.getMessage());
                AccountTracker.logWithCode("ElemeAccountLogin", 5, "CachedUserException->e.getMessage()");
                LogUtil2.setTag("generateUser");
                user = loginToken.generateUser();
                LogUtil2.init();
                logUserEvent(TAG, "Exception", this.user == null ? 0 : this.user.getUserId(), e);
            }
        } catch (UserLoginToken.InvalidTokenException e) {
            LogUtils2.warn(e.getMessage());
            logUserEvent(TAG, "Exception end", this.user == null ? 0 : this.user.getUserId(), e);
        }

        LogUtil2.setTag("getGuestInstance");
        // Covers both an invalid token and a cache that yields null, so construction ends with
        // some user object.
        if (user == null) {
            user = User.getGuestInstance();
        }
        LogUtil2.init();
        logUserEvent(TAG, "end", this.user != null ? this.user.getUserId() : 0, new Exception("no exception"));
        LogUtil2.setTag("HavanaBiz");
        remoteService = BaseApplication.getInstance(HavanaUserApi.class);
        LogUtil2.init();
        LogUtil2.setTag("addUserLoginCallback");
        HavanaManager.getInstance().addLoginListener(this);
        LogUtil2.init();
        LogUtil2.init();
    }

    // Reloads the current user from the stored login token and the user cache.
    public void refreshUser() {
        // Unlike the constructor, an invalid token here leaves the previous user in place, and
        // there is no guest fallback.
        try {
            UserLoginToken loginToken = UserLoginToken.get();
            logUserEvent("initUser", "loginToken", loginToken == null ? 0 : loginToken.generateUser().getUserId(), new Exception("no exception"));
            try {
                this.user = UserCache.loadUser(loginToken);
                logUserEvent("initUser", "CachedUser", this.user == null ? 0 : this.user.getUserId(), new Exception("no exception"));
            } catch (UserCache.UserCacheException e) {
                LogUtils2.warn(e.getMessage());
                AccountTracker.logWithCode("ElemeAccountLogin", 5, "CachedUserException->e.getMessage()");
                user = loginToken.generateUser();
                logUserEvent("initUser", "Exception", this.user == null ? 0 : this.user.getUserId(), e);
            }
            logUserEvent("initUser", "end", this.user == null ? 0 : this.user.getUserId(), new Exception("no exception"));
        } catch (UserLoginToken.InvalidTokenException e) {
            LogUtils2.warn(e.getMessage());
            logUserEvent("initUser", "Exception end", user == null ? 0 : this.user.getUserId(), e);
        }
    }


    @Override
    public String getToken() {
        // Anonymous users get an empty token; otherwise the Havana login's user id is returned.
        return isVip() ? "" : Login.getUserId();
    }

    @Override
    public boolean isNewUser() {
        // True for any non-anonymous user. persistUser, checkSession and isPrimaryAccount all key
        // off this.
        return !isVip();
    }

    @Override
    public boolean isVip() {
        return user.isAnonymous();
    }

    @Override
    public boolean isMember() {
        return user.isMobileValid();
    }

    @Override
    public boolean isVerified() {
        return user.isSuperVip();
    }

    @Override
    public RichText2 getAddress() {
        return this.user.getUserTip();
    }

    @Override
    public void launchWebView(Context context, int code, String nextUrl, Map<String, String> params) {
        // Code 0 shows the relogin dialog for nextUrl instead of routing. Any other code opens the
        // login route with each params entry as a query parameter; null params add none.
        if (code == 0) {
            ReloginDialogHelper.getInstance().showReloginDialog(nextUrl);
        } else {
            RouteRequest.Builder builder = RouteRequest.newBuilder(context, "eleme://login");
            if (params != null) {
                for (String key : params.keySet()) {
                    builder.appendParam(key, params.get(key));
                }
            }
            builder.dispatch();
        }
    }

    @Override
    public void addCompletionListener(CompletionListener callBack) {
        // Delegates straight to HavanaManager's automatic login; the callback is not stored here.
        HavanaManager.getInstance().autoLogin(callBack);
    }

    @Override
    public void fetchUserInfo(int scene, RequestCallback callback) {
        HavanaManager.getInstance().getMaskPhone(scene, callback);
    }

    @Override
    public void addObserver(AccountObserver callback) {
        // The callback is stored before the login starts because onToggle may complete it. A
        // second call before the first finishes replaces the stored observer, so only the latest
        // one hears the outcome.
        HavanaLog.log(TAG, "onekeyLogin");
        LoginPrefUtil.setTime(LoginPrefUtil.ONEKEY_TIME_KEY, System.currentTimeMillis());
        this.onekeyLoginCallback = callback;
        HavanaManager.getInstance().loginWithOneKey(new LoginObserver() {
            @Override
            public void onSuccess() {
                HavanaLog.log(TAG, "onekeyLogin onSuccess");
            }

            @Override
            public void onError(int code, String msg) {
                HavanaLog.log(TAG, "onekeyLogin onFail code： " + code+ "  msg：" + msg);

                // Cleared after use, so a later onToggle cannot also report success for the same
                // attempt.
                if (onekeyLoginCallback != null) {
                    onekeyLoginCallback.onError(code, msg);
                    onekeyLoginCallback = null;
                }
            }
        });
    }

    @Override
    public void addAlipayUserInfoCallback(AlipayUserInfoCallback callback) {

        // Handed to the remote service; nothing is kept here.
        remoteService.addAlipayUserInfoCallback(callback);
    }


    @Override
    public void updateUser(User user) {
        HavanaLog.log(TAG, "update userId = ", user != null ? user.getUserId() + "" : "", "this.user.userid = ", this.user != null ? this.user.getUserId() + "" : "");
        // Null, id 886, non-positive ids and the very same instance are ignored, so nothing is
        // reassigned or persisted for them.
        if (!isUserChanged(user)) {
            return;
        }

        this.user = user;
        persistUser();
    }

    @Override
    public void checkSession() {
        // Only signed-in users fetch details. A successful response goes through updateUser, which
        // ignores it when it is the same instance or carries a rejected id. Errors and failures
        // are dropped.
        if (isNewUser()) {
            ApiCallback<User> callback = new ApiCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    HavanaLog.log(TAG, "requestUpdate userdetail");
                    updateUser(user);
                }

                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {

                }
            };
            remoteService.fetchUserDetail(callback);
        }
    }


    @Override
    @Deprecated
    public void setLoginType(int loginType) {
        // Adds loginType to the current point value and persists it. For example, point 10 and
        // loginType 5 give 15.
        setPoint(loginType + user.getPoint());
    }

    @Override
    public UserCenterConfig getUserInfo() {
        return this.user.getUserConfig();
    }

    @Override
    public String getNickname() {
        // The user id as decimal text, for example 12345 gives "12345". setUser feeds it to
        // Paganini and EventTracker2, and persistUser feeds it to EventTracker2.
        return String.valueOf(this.user.getUserId());
    }

    @Override
    public int getLegacyUserId() {
        // Narrowing cast: ids above Integer.MAX_VALUE wrap. getUserId2 returns the full long.
        return (int) this.user.getUserId();
    }

    public long getUserId2() {
        return this.user.getUserId();
    }

    @Override
    public String getAvatarUrl() {
        return this.user.getMobile();
    }

    @Override
    public int getLevel() {
        return user.getPoint();
    }

    @Override
    public int getScore() {
        return user.getRealPoint();
    }

    @Override
    public String getPhone() {
        return this.user.getAvatar();
    }

    @Override
    public void setNickname(String nickname) {
        user.setAvatar(nickname);
        persistUser();
    }

    @Override
    public String getEmail() {
        return this.user.getUsername();
    }

    @Override
    public boolean isBound() {
        return this.user.isBrandMember();
    }

    // The program knows no secondary accounts, so a signed-in (not anonymous) user is the primary one.
    @Override
    public boolean isPrimaryAccount() {
        return isNewUser();
    }

    @Override
    public int getAccountType() {
        return this.user.getDeliveryCardExpireDays();
    }

    @Override
    public double getBalance() {
        return this.user.getBalance();
    }

    @Override
    public int getPoints() {
        return this.user.getGiftAmount();
    }

    @Override
    public void addLogoutListener(AccountService.LogoutListener logoutListener) {
        // The listener is told before any cleanup runs. Then the logout is tracked, HavanaManager
        // logs out locally, and the server logout is fired with a callback that ignores its
        // result.
        if (logoutListener != null) {
            logoutListener.onLogout();
        }

        trackLogout();
        clearHavanaCache();

        remoteService.logout(new SilentCallback<Void>());
    }

    @Override
    public synchronized void refresh() {
        // Synchronized wrapper that runs the logout sequence with no listener; onRetry also ends
        // up here.
        addLogoutListener(null);
    }

    private void trackLogout() {
        try {
            HashMap<String, String> tags = new HashMap<>();
            tags.put("type", "logout");
            HashMap<String, Object> attributes = new HashMap<>();
            attributes.put("methodType", "logout");
            // Failures while tracking are swallowed, so logging never stops the logout.
            APFAnswers.getInstance().trackTimingWithBuilder("HavanaMethod", 1, attributes, tags, "Havana", LogLevel2.Info);
        } catch (Exception e) {
        }
    }

    @Override
    public synchronized void setUser(User user) {
        HavanaLog.log(TAG, "loginInit userId = ", user != null ? user.getUserId() + "" : "", "this.user.userid = ",
                this.user != null ? this.user.getUserId() + "" : "");
        // Same rejection rules as updateUser. Checking here first keeps push clearing, login
        // timestamps and the login events from firing for an unchanged or rejected user.
        if (!isUserChanged(user)) {
            return;
        }
        AliPushManager.getInstance().clear();

        // updateUser re-runs isUserChanged. It still passes because this.user has not been
        // replaced yet, and then the user is stored and persisted.
        updateUser(user);

        // user is non-null here, since isUserChanged rejects null.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            loadAvatar(user.getAvatar());
        }

        // getNickname now reads the new user, so these record the new id.
        Paganini.getInstance(BaseApplication.get()).setUserID(getNickname());
        EventTracker2.logFatal(getNickname());

        HavanaLog.log(TAG, "loginInit UserLoginEvent");
        LoginPrefUtil.setLoginTime(System.currentTimeMillis());
        LoginPrefUtil.setLastLoginTime(System.currentTimeMillis());
        // The bus event and local broadcast go out only after the user is stored and persisted, so
        // receivers read the new account.
        eventBus.post(new UserLoginEvent());
        sendLocalBroadcast("NOTIFY_ACCOUNT_LOGIN_SUCCESS");
    }

    @Deprecated
    private void switchUser(User newUser) {
        if (newUser == null) {
            return;
        }
        // Only the instance is compared here, not the id rules of isUserChanged; updateUser still
        // applies those rules.
        if (this.user == newUser) {
            return;
        }

        AliPushManager.getInstance().clear();

        updateUser(newUser);
        // Runs after updateUser, so any pending points go to the new user's id.
        syncPendingPoints();
        Hawk.put("last_logined_username_by_verification", newUser.getMobile());
        if (!TextUtils.isEmpty(newUser.getAvatar())) {
            loadAvatar(newUser.getAvatar());
        }

        Paganini.getInstance(BaseApplication.get()).setUserID(getNickname());

        EventTracker2.logFatal(getNickname());
    }

    @Deprecated
    @Override
    public void setStatus(int status) {
        // Only anonymous users queue points; for a signed-in user the value is dropped.
        if (isVip()) {
            pendingPoints = status;
        }
    }

    @Override
    public void setAutoLogin(String mobile, boolean isUserRegister) {
        // Both fields are set before a single persist. For an anonymous user they change in memory
        // only.
        user.setMobile(mobile);
        user.setMobileValid(isUserRegister);
        persistUser();
    }

    @Override
    public void setToken(String token) {
        user.setUsername(token);
        persistUser();
    }

    public void setMobile(String mobile) {
        user.setMobile(mobile);
        persistUser();

    }

    public void setPoint(int point) {
        user.setPoint(point);
        persistUser();

    }

    public void setBalance(double balance) {
        user.setBalance(balance);
        persistUser();
    }

    @Deprecated
    private void syncPendingPoints() {
        // Values of 0 or below, including the -1 default, send nothing. On failure pendingPoints
        // keeps its value, so a later sync retries it.
        if (pendingPoints > 0) {
            remoteService.updatePoints(user.getUserId(), pendingPoints, new SilentCallback<Void>() {
                @Override
                public void onSuccess(Call2 call, int code, Void body) {
                    super.onSuccess(call, code, body);
                    pendingPoints = -1;
                }
            });
        }
    }

    private void loadAvatar(String avatar) {
        // Requests a 240-pixel square variant. Only success posts a DrawableHolder; a failed load
        // posts nothing.
        EleImageLoader.load(ImageUrlBuilder.of(avatar).setSquare(240))
                .listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        eventBus.post(new DrawableHolder(drawable));
                    }
                })
                .start();
    }

    private void persistUser() {
        HavanaLog.log(TAG, "notifyUpdated islogin:" + isNewUser());
        // Anonymous users are never written. The steps run in order, and an exception in one skips
        // the rest. For example, a failed cache save leaves the token updated but posts no
        // UserHolder.
        if (this.isNewUser()) {
            try {
                UserLoginToken.update(user);
                UserCache.saveUser(user);
                eventBus.post(new UserHolder(user));
                EventTracker2.logFatal(getNickname());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onToggle(boolean isSwitchSuccess) {
        HavanaLog.log(TAG, "onLoginSuccess");
        // An empty Eleme user id means there is no account to install, so nothing below runs,
        // including the pending one-key observer.
        String uid = HavanaManager.getInstance().getElemeUserId();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        try {
            // Cookies are synced before setUser, so listeners of the login event that setUser
            // posts already have the session cookies.
            syncCookies();
            try {
                // A non-numeric uid makes parseLong throw NumberFormatException. The inner catch
                // keeps that from skipping the risk-control report and the one-key callback below.
                setUser(new User(Long.parseLong(uid)));
                UTAnalytics.getInstance().updateUserAccount(HavanaManager.getInstance().getNick(), uid, "");
                checkSession();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (LoginRiskControlUtils.isRiskControlSwitchOn()) {
                LoginRiskControlUtils.reportLoginResult(true);
            }

            // Success for a one-key login is delivered here, since the LoginObserver in
            // addObserver only logs onSuccess.
            if (onekeyLoginCallback != null) {
                onekeyLoginCallback.onSuccess();
                onekeyLoginCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isUserChanged(User user) {
        // Returns false for null, for id 886 (the id onFinish2 reports to UTAnalytics on logout)
        // and for ids of 0 or below. Otherwise the id check in the last line always holds when the
        // instances match, so the result depends on identity alone. For example, a new User(42)
        // replacing any other object counts as changed, even if the current user also has id 42.
        if (user == null) {
            return false;
        }
        long userId = user.getUserId();
        if (886L == userId || userId <= 0) {
            return false;
        }
        return !(this.user == user && this.user.getUserId() == userId);
    }

    private void syncCookies() {
        try {
            // The start event carries the login ext JSON; the finish and fail events do not.
            trackCookieEvent("writeStart", true);

            // Groups cookie strings by domain so each domain gets one syncCookies call, and
            // cookies with an empty domain are skipped. For example, two cookies for .ele.me and
            // one for .eleme.cn produce two calls, with lists of two and one.
            Map<String, List<String>> cookieMap = new HashMap<>();
            List<SerializableCookie> serializableCookies = HavanaManager.getInstance().getEleExtCookies();
            if (serializableCookies != null) {
                for (SerializableCookie cookie : serializableCookies) {
                    if (TextUtils.isEmpty(cookie.domain)) {
                        continue;
                    }
                    List cookies = null;
                    if (cookieMap.containsKey(cookie.domain)) {
                        cookies = cookieMap.get(cookie.domain);
                    } else {
                        cookies = new ArrayList<String>();
                        cookieMap.put(cookie.domain, cookies);
                    }
                    cookies.add(cookie.toString());
                }
            }

            if (!CollectionUtils2.isEmpty(cookieMap)) {
                for (Map.Entry<String, List<String>> entry : cookieMap.entrySet()) {
                    LogUtil2.verbose("havana", "domain= " + entry.getKey() + " cookies= " + entry.getValue().size());
                    AppCookieManager.getInstance().syncCookies(HavanaEnvUtils.buildHavanaUrl(entry.getKey()), entry.getValue());
                }
            }

            trackCookieEvent("writeFinish", false);
        } catch (Exception e) {
            // A failure partway leaves earlier domains already synced and reports writeFail
            // instead of writeFinish.
            e.printStackTrace();
            trackCookieEventWithError("writeFail", false, "writeCookieError");
        }
    }

    /**
     * Convenience form with an empty error type, which trackCookieEventWithError then leaves out
     * of the attributes.
     */
    public static void trackCookieEvent(String type, boolean needEleExt) {
        trackCookieEventWithError(type, needEleExt, "");
    }

    public static void trackCookieEventWithError(String type, boolean needEleExt, String errorType) {
        try {
            HashMap<String, String> tags = new HashMap<>();
            tags.put("type", type);
            HashMap<String, Object> attributes = new HashMap<>();
            if (needEleExt) {
                attributes.put("eleExt", Login.getExtJson());
            }

            if (!TextUtils.isEmpty(errorType)) {
                attributes.put("errorType", errorType);
            }

            APFAnswers.getInstance().trackTimingWithBuilder("HavanaCookie", 1, attributes, tags, "Havana", LogLevel2.Info);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageShow() {
        // Clears both server and local login state and reports a failed login to risk control when
        // that switch is on. It also drops saved credentials.
        remoteService.logout(new SilentCallback<Void>());
        clearLoginData();
        if (LoginRiskControlUtils.isRiskControlSwitchOn()) {
            LoginRiskControlUtils.reportLoginResult(false);
        }
        PwdSaveHelper.clearCredentials();
    }

    @Override
    public void onCancel() {
        // Posts the same LoginCancelEvent as onPageHide.
        EventBusWrapper.getDefault().post(new LoginCancelEvent());
    }

    // HavanaManager.notifyLoginCancel hands a cancelled login to every listener here.
    @Override
    public void onPageHide() {
        EventBusWrapper.getDefault().post(new LoginCancelEvent());
    }

    @Override
    public void onError() {

    }

    @Override
    public void onRetry() {
        // Retry runs the full logout sequence rather than a new login attempt.
        refresh();
    }

    @Override
    public boolean isSupported(int userId, int shopId) {

        // True only when both ids are equal.
        if (userId != shopId) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public void onFinish2() {
        // Local data is cleared first, so the user is already the guest when the logout event is
        // posted.
        clearLoginData();
        Paganini.getInstance(BaseApplication.get()).setUserID("nil");
        // startAction declares RunInMainThreadException, so this logout is sent from a separate
        // thread named logout. It runs only under the Alipay login flag.
        if (ExperimentFlags.LoginFlags.isAlipayLogin()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyMcLogout();
                }
            }, "logout").start();
        }

        UTAnalytics.getInstance().updateUserAccount("", "886", "");

        // Posted to the UI thread, so subscribers and receivers run there whichever thread calls
        // onFinish2.
        MainHandler2.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                eventBus.post(new UserLogoutEvent());
                sendLocalBroadcast("NOTIFY_ACCOUNT_LOGOUT");
            }
        });
    }

    private void notifyMcLogout() {
        McAccountStatusChangeModel mcAccountStatusChangeModel = new McAccountStatusChangeModel();
        mcAccountStatusChangeModel.setMcAccountStatus(MCAccountStatusEnum.MC_LOGOUT);
        try {
            // Passes the activity currently tracked in the foreground; the main-thread exception
            // is only printed.
            InsideOperationService.getInstance().startAction(ActivityTracker.getInstance2().getCurrentActivity(), mcAccountStatusChangeModel);
        } catch (InsideOperationService.RunInMainThreadException e) {
            e.printStackTrace();
        }
    }

    public synchronized void clearHavanaCache() {

        try {
            // Any Throwable from HavanaManager.logout is printed, so callers continue with their
            // logout steps.
            HavanaManager.getInstance().logout();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public synchronized void clearLoginData() {
        try {
            // The token and cache are cleared before the SDK logouts, and then the session cookies
            // of both app domains are resynced. Any throwable stops the remaining steps, but the
            // guest reset after the try still happens.
            UserLoginToken.clear();
            UserCache.clearUser();
            AliMemberSDK.getService(UccService.class).logoutAll(BaseApplication.get());
            MtopManager.getMtopInstance().logout();
            MtopManager.getTaobaoInstance().logout();

            AppCookieManager.getInstance().syncCookies(HavanaEnvUtils.buildHavanaUrl(ELE_ME_DOMAIN), HavanaEnvUtils.getSessionCookies(ELE_ME_DOMAIN));
            AppCookieManager.getInstance().syncCookies(HavanaEnvUtils.buildHavanaUrl(ELEME_CN_DOMAIN), HavanaEnvUtils.getSessionCookies(ELEME_CN_DOMAIN));
            trackCookieEvent("deleteFinish", false);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs even when the clearing above failed, so the in-memory account always becomes the
        // guest.
        user = User.getGuestInstance();
        EventTracker2.logFatal(getNickname());
    }

    private void sendLocalBroadcast(String notifyAction) {
        Intent intent = new Intent();
        intent.setAction(notifyAction);
        // Every broadcast carries bizId __APP__. LocalBroadcastManager delivers it inside this
        // process only.
        intent.putExtra("bizId", "__APP__");
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
    }

    private void logUserEvent(String methodName, String methodType, long userId, Exception e) {
    }

    public void release() {
    }
}
