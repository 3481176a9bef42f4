/*
 * Keeps one current User in memory and answers most account queries by reading its fields. At
 * construction the user is restored from the stored login token and user cache, falling back to a
 * user generated from the token, then to the guest instance. Changes go through persistUser, which
 * writes the token and cache and posts a UserWrapper event, but skips anonymous users. Login
 * outcomes arrive through the HavanaCallback methods: onVisibilityChanged copies session cookies
 * into the app cookie store and adopts a User built from the local id, while onCancel and logout3
 * clear credentials and reset to the guest user.
 */
package me.ele.havana.biz;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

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

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.android.network.Call2;
import me.ele.application.push.PushTokenManager;
import me.ele.base.AppCookieManager;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.FeatureFlags;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.LogHelper;
import me.ele.base.utils.MainHandler;
import me.ele.component.dialog.ReloginHelper;
import me.ele.havana.HavanaCallback;
import me.ele.havana.HavanaManager;
import me.ele.havana.biz.user.UserCache;
import me.ele.havana.cookies.StoredCookie;
import me.ele.havana.utils.ElemeAccountTracker;
import me.ele.havana.utils.HavanaEnvUtils;
import me.ele.havana.utils.RiskControlUtils;
import me.ele.j.reflect.ImplementsModule;
import me.ele.log.core.CollectionUtils2;
import me.ele.paganini.Paganini;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountApi;
import me.ele.service.account.AccountProxy;
import me.ele.service.account.event.DrawableWrapper2;
import me.ele.service.account.event.TrackingAnchorA;
import me.ele.service.account.event.TrackingAnchorB;
import me.ele.service.account.event.UserWrapper;
import me.ele.service.account.model.ActionCallback;
import me.ele.service.account.model.BindCallback;
import me.ele.service.account.model.StateListener;
import me.ele.service.account.model.TextBlock;
import me.ele.service.account.model.TokenCallback;
import me.ele.service.account.model.User;
import me.ele.service.account.model.UserCenterConfig;
import me.ele.service.account.model.UserLoginToken;
import me.ele.service.address.AddressRefresher;
import me.ele.service.deeplink.util.ClassTimeReporter;

/**
 * Singleton scope means currentUser and pendingPoint are shared by every caller of the injected
 * instance.
 */
@Singleton
@ImplementsModule(implementation = AccountProxy.class)
public class LoginAccountManager implements HavanaCallback, AccountProxy {

    /**
     * Cookie domains that are re-synced into the app cookie store when credentials are cleared.
     */
    public static final String LOGIN_DOMAIN_ELE_ME = ".ele.me";
    public static final String LOGIN_DOMAIN_ELEME_CN = ".eleme.cn";

    /**
     * Field injection happens after the constructor runs, so the constructor must not use userApi;
     * it touches only static helpers.
     */
    @Inject
    protected UserService userApi;

    /**
     * Non-null once the constructor finishes, because each assignment path either checks for null
     * or assigns the guest instance.
     */
    private User currentUser;
    private EventBusManager eventBus = EventBusManager.getDefault();
    /**
     * Value stored by setRole while the user is anonymous; -1 means nothing is pending, and it
     * returns to -1 only after a successful bind call.
     */
    private int pendingPoint = -1;
    private AddressRefresher pushService;


    /**
     * A token exception skips the cache entirely, a cache exception falls back to
     * token.generateUser(), and any remaining null becomes the guest. The listener is registered
     * last, so Havana callbacks arrive only after currentUser is set.
     */
    public LoginAccountManager() {
        try {
            pushService = PushTokenManager.getInstance();
            UserLoginToken token = UserLoginToken.get();
            try {
                currentUser = UserCache.getUser(token);
            } catch (UserCache.UserCacheException e) {
                LogHelper.error(e.getMessage());
                ElemeAccountTracker.logError("ElemeAccountLogin", 5, "CachedUserException->e.getMessage()");
                currentUser = token.generateUser();
            }
        } catch (UserLoginToken.LoginTokenException e) {
            LogHelper.error(e.getMessage());
        }

        if (currentUser == null) {
            currentUser = User.getGuestInstance();
        }

        HavanaManager.getInstance().addListener(this);
    }

    @Override
    public String getAvatarUrl() {
        // Returns an empty string while the current user is anonymous; otherwise it returns the id
        // reported by Login.
        if (isMobileBound()) {
            return "";
        }
        return Login.getUserId();
    }

    @Override
    public boolean isVip() {
        // True exactly when the current user is not anonymous; refreshUserInfo uses this to decide
        // whether a server fetch is made.
        return !isMobileBound();
    }

    @Override
    public boolean isMobileBound() {
        return currentUser.isAnonymous();
    }

    @Override
    public boolean isVerified() {
        return currentUser.isMobileValid();
    }

    @Override
    public boolean isNewUser() {
        return currentUser.isSuperVip();
    }

    @Override
    public TextBlock getAccountInfo() {
        return currentUser.getUserTip();
    }

    @Override
    public void startAuth(Context context, int forceFlag, String title, Map<String, String> params) {
        // A forceFlag of 0 only shows the relogin dialog and ignores params; any other value
        // routes to the login URI, copying each params entry as a parameter.
        if (forceFlag == 0) {
            ReloginHelper.getInstance().showReloginDialog2(title);
            return;
        }
        UriRequest.Builder builder = UriRequest.builder(context, "eleme://login");
        if (params != null) {
            for (String key : params.keySet()) {
                builder.addParam(key, params.get(key));
            }
        }
        builder.dispatch();
    }

    @Override
    public void loginWithCallback(ActionCallback callback) {
        HavanaManager.getInstance().loginWithCallback(callback);
    }

    @Override
    public void fetchLoginMaskPhone(int timeout, BindCallback callback) {
        HavanaManager.getInstance().fetchLoginMaskPhone(timeout, callback);
    }

    @Override
    public void oneKeyLogin(StateListener listener) {
        HavanaManager.getInstance().oneKeyLogin(listener);
    }

    @Override
    public void fetchAlipayUserInfo(TokenCallback callback) {
        userApi.fetchAlipayUserInfo(callback);
    }

    @Override
    public void updateUser(User user) {
        if (user == null) {
            return;
        }
        // Reference comparison, not equals: passing the same instance again skips the write and
        // event, but a different instance with equal fields is still persisted.
        if (currentUser == user) {
            return;
        }
        currentUser = user;
        persistUser();
    }

    @Override
    public void refreshUserInfo() {
        // Anonymous users are not fetched. Only onSuccess is overridden, so a failed request
        // leaves currentUser unchanged.
        if (isVip()) {
            CallbackAdapter<User> adapter = new CallbackAdapter<User>() {
                @Override
                public void onSuccess(Call2 call, int code, User user) {
                    super.onSuccess(call, code, user);
                    updateUser(user);
                }
            };
            userApi.getUserDetail(currentUser.getUserId(), adapter);
        }
    }

    @Override
    public void setUserType(int userType) {
        // Adds to the stored point rather than replacing it: with a current point of 10,
        // setUserType(5) stores 15 and persists it.
        updatePoint(userType + currentUser.getPoint());
    }

    @Override
    public UserCenterConfig getUserProfile() {
        return currentUser.getUserConfig();
    }

    @Override
    public String getNickname() {
        return String.valueOf(currentUser.getUserId());
    }

    @Override
    public int getLegacyUserId() {
        // Narrowing cast, so an id above Integer.MAX_VALUE wraps; getUserIdLong returns the full
        // value.
        return (int) currentUser.getUserId();
    }

    public long getUserIdLong() {
        return currentUser.getUserId();
    }

    @Override
    public String getPhoneNumber() {
        return currentUser.getMobile();
    }

    @Override
    public int getUserLevel() {
        return currentUser.getPoint();
    }

    @Override
    public int getUserId() {
        return currentUser.getRealPoint();
    }

    @Override
    public String getSessionKey() {
        return currentUser.getAvatar();
    }

    /**
     * Mutates currentUser in place; for an anonymous user the change stays in memory only, because
     * persistUser returns early.
     */
    public void setAvatar(String avatar) {
        currentUser.setAvatar(avatar);
        persistUser();
    }

    @Override
    public String getAccessToken() {
        return currentUser.getUsername();
    }

    @Override
    public boolean isSmsBound() {
        return currentUser.isBrandMember();
    }

    @Override
    public int getCount() {
        return currentUser.getDeliveryCardExpireDays();
    }


    @Override
    public double getBalance() {
        return currentUser.getBalance();
    }

    @Override
    public int getPoints() {
        return currentUser.getGiftAmount();
    }

    @Override
    public void addLogoutListener(final AccountApi.LogoutListener listener) {
        // Sends the logout request immediately instead of storing the listener; logout3 and then
        // the listener, which may be null, run only on success.
        userApi.logout(new CallbackAdapter<Void>() {
            @Override
            public void onSuccess(Call2 call, int code, Void entity) {
                super.onSuccess(call, code, entity);
                logout3();
                if (listener != null) {
                    listener.onLogout();
                }
            }
        });
    }

    @Override
    public synchronized void logout3() {
        clearHavanaCache();
        clearCredentials();
        postLogoutEvent();
        Paganini.getInstance(BaseApplication.get()).setUserID("nil");
        // The inside-service notification runs on a new thread; a RunInMainThreadException from it
        // is only printed.
        if (FeatureFlags.LoginFlags.isAlipayLoginEnabled()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyInsideLogout();
                }
            }).start();
        }

        UTAnalytics.getInstance().updateUserAccount("", "886", "");
    }

    private void notifyInsideLogout() {
        McAccountStatusChangeModel logoutModel = new McAccountStatusChangeModel();
        logoutModel.setMcAccountStatus(MCAccountStatusEnum.MC_LOGOUT);
        try {
            InsideOperationService.getInstance().startAction(me.ele.base.ActivityTracker.getInstance2().getCurrentActivity(), logoutModel);
        } catch (InsideOperationService.RunInMainThreadException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void saveUser(final User user) {
        applyUser(user);
        eventBus.post(new TrackingAnchorA());
    }

    private void applyUser(User user) {
        // These are the same guards as updateUser, checked first so that the push refresh,
        // pending-point flush, stored mobile and avatar load run only for a new instance.
        if (user == null) {
            return;
        }
        if (currentUser == user) {
            return;
        }

        pushService.refresh();
        // updateUser must run before flushPendingPoint so that the bind call uses the new user's
        // id.
        updateUser(user);
        flushPendingPoint();
        Hawk.put("last_logined_username_by_verification", user.getMobile());

        if (!TextUtils.isEmpty(user.getAvatar())) {
            loadAvatar(user.getAvatar());
        }

        // getNickname returns the user id as text, so the id is what both receivers get.
        Paganini.getInstance(BaseApplication.get()).setUserID(getNickname());
        AnalyticsTracker.logFailure(getNickname());
    }

    @Override
    public void setRole(int point) {
        // Recorded only while the current user is anonymous; for a signed-in user the call does
        // nothing. The value is sent later, when flushPendingPoint runs for a newly applied user.
        if (isMobileBound()) {
            pendingPoint = point;
        }
    }

    @Override
    public void saveTokenWithFlag(String mobile, boolean isMobileVaild) {
        // Both fields are set before a single persistUser call, so the cache write and the event
        // carry them together.
        currentUser.setMobile(mobile);
        currentUser.setMobileValid(isMobileVaild);
        persistUser();
    }

    @Override
    public void saveToken(String userId) {
        currentUser.setUsername(userId);
        persistUser();
    }

    public synchronized void postLogoutEvent() {
        // Posting through the main handler delivers the event asynchronously, after the caller
        // returns, even when the caller is already on the main thread.
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                eventBus.post(new TrackingAnchorB());
            }
        });
    }

    public void updateMobile(String mobile) {
        currentUser.setMobile(mobile);
        persistUser();
    }

    public void updatePoint(int point) {
        currentUser.setPoint(point);
        persistUser();
    }

    public void updateBalance(double left) {
        currentUser.setBalance(left);
        persistUser();
    }

    private void flushPendingPoint() {
        // Zero and the -1 default are skipped. A failed bind leaves pendingPoint set, so the next
        // applyUser of a different user sends it again.
        if (pendingPoint > 0) {
            userApi.bindAnonymousAddress(currentUser.getUserId(), pendingPoint, new CallbackAdapter<Void>() {
                @Override
                public void onSuccess(Call2 call, int code, Void entity) {
                    super.onSuccess(call, code, entity);
                    pendingPoint = -1;
                }
            });
        }
    }

    private void loadAvatar(String avatarUrl) {
        // Requests a 240-pixel avatar and posts the bitmap as DrawableWrapper2 only when loading
        // succeeds.
        ImageLoader2.load(ImageUrlBuilder.create(avatarUrl).setSize(240)).listener(new ImageListenerAdapter() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable bitmap) {
                eventBus.post(new DrawableWrapper2(bitmap));
            }
        }).start();
    }

    public synchronized void clearHavanaCache() {
        try {
            // Any Throwable here is printed and swallowed, so logout3 always goes on to
            // clearCredentials.
            HavanaManager.getInstance().logout();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public synchronized void clearCredentials() {
        // All clearing steps share one try, so a failure skips the steps after it. currentUser is
        // still reset to the guest below in every case.
        try {
            UserLoginToken.clear();
            UserCache.clearUser();
            AliMemberSDK.getService(UccService.class).logoutAll(BaseApplication.get());
            MtopManager.getMtopInstance().logout();
            MtopManager.getTaobaoInstance().logout();
            // Re-syncs each login domain's cookie URL with whatever session cookies remain after
            // the SDK logouts above.
            AppCookieManager.getInstance().syncCookies(HavanaEnvUtils.buildHavanaUrl(LOGIN_DOMAIN_ELE_ME), HavanaEnvUtils.getSessionCookies(LOGIN_DOMAIN_ELE_ME));
            AppCookieManager.getInstance().syncCookies(HavanaEnvUtils.buildHavanaUrl(LOGIN_DOMAIN_ELEME_CN), HavanaEnvUtils.getSessionCookies(LOGIN_DOMAIN_ELEME_CN));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        currentUser = User.getGuestInstance();
        AnalyticsTracker.logFailure(getNickname());
    }

    private void persistUser() {
        // Anonymous users, including the guest, are never written. For others the token is updated
        // before the cache and the event is posted last; an exception skips the rest and is only
        // printed.
        if (currentUser.isAnonymous()) {
            return;
        }
        try {
            UserLoginToken.update(currentUser);
            UserCache.saveUser(currentUser);
            eventBus.post(new UserWrapper(currentUser));
            AnalyticsTracker.logFailure(getNickname());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        String uid = HavanaManager.getInstance().getLocalId();
        // An empty local id means there is no signed-in session, so no cookies are synced and no
        // user is applied.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // sync cookies per domain
        try {
            // Groups cookies by domain and skips empty domains. For example, three cookies on
            // domain A and one on B give two entries, of sizes 3 and 1, and one sync call per
            // domain.
            Map<String, List<String>> latestCookies = new HashMap<>();
            List<StoredCookie> cookieList = HavanaManager.getInstance().getEleCookies();
            if (cookieList != null) {
                for (StoredCookie cookie : cookieList) {
                    if (!TextUtils.isEmpty(cookie.domain)) {
                        List<String> rawCookies;
                        if (latestCookies.containsKey(cookie.domain)) {
                            rawCookies = latestCookies.get(cookie.domain);
                        } else {
                            rawCookies = new ArrayList<>();
                            latestCookies.put(cookie.domain, rawCookies);
                        }
                        rawCookies.add(cookie.toString());
                    }
                }
            }

            if (!CollectionUtils2.isMapEmpty(latestCookies)) {
                for (Map.Entry<String, List<String>> entry : latestCookies.entrySet()) {
                    Log.d("havana", "domain= " + entry.getKey() + " cookies= " + entry.getValue().size());
                    AppCookieManager.getInstance().syncCookies(HavanaEnvUtils.buildHavanaUrl(entry.getKey()), entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A new User is built on every call, so the identity check in applyUser never
            // short-circuits here. visible only decides whether TrackingAnchorA is also posted. A
            // non-numeric uid throws NumberFormatException, which skips the analytics update and
            // refresh.
            if (visible) {
                saveUser(new User(Long.parseLong(uid)));
            } else {
                applyUser(new User(Long.parseLong(uid)));
            }
            UTAnalytics.getInstance().updateUserAccount(HavanaManager.getInstance().getNick(), uid, "");
            refreshUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is reported even when the user steps above threw.
        if (RiskControlUtils.isRiskControlEnabled()) {
            RiskControlUtils.reportLoginResult(true);
        }
    }

    @Override
    public void onCancel() {
        // The logout request's result is ignored, and local credentials are cleared right away
        // without waiting for it. Unlike logout3, this does not clear Havana state or post the
        // logout event.
        userApi.logout(new CallbackAdapter<Void>());
        clearCredentials();
        if (RiskControlUtils.isRiskControlEnabled()) {
            RiskControlUtils.reportLoginResult(false);
        }
    }

    @Override
    public void onPrivacyClick() {
        EventBusManager.getDefault().post(new ClassTimeReporter());
    }

    @Override
    public void onUserAgreementClick() {
        // Runs the full logout3 sequence, including the event and the background notification.
        logout3();
    }

    @Override
    public boolean checkPermission(int actual, int expect) {
        // Exact equality only; values are not ordered, so a higher actual value does not pass.
        return actual == expect;
    }

    @Override
    public void onRegisterClick() {

    }

    @Override
    public void onLoginClick() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public boolean isLogin() {
        // Returns true regardless of currentUser, including when it is the guest instance.
        return true;
    }
}
