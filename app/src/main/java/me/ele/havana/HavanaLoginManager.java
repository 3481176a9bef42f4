/*
 * Serves as the single process-wide entry point to the account login SDK: it configures the SDK,
 * starts each kind of login, and turns the SDK's login broadcasts into callbacks on registered
 * listeners. The setters must supply context, app key, secret and environment before initialize(),
 * because initLoginSdk reads those fields when it calls Login.init. Login methods only build a
 * Bundle of flags and hand it to Login.login, onekeyLogin, fingerLogin or SNSAuth; the outcome
 * arrives later as a broadcast, which loginReceiver maps to one notify* method that fans out over
 * the listener lists. Most steps also send metrics through APFAnswers and AccountTracker, and
 * errors raised inside that reporting are swallowed.
 */
package me.ele.havana;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.login.LoginStrategyDowngrade;
import com.ali.user.mobile.login.presenter.RecentLoginPresenter;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.login.model.RecentLoginData;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.FingerprintService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.LoginUTManager;
import com.ali.user.open.laxin.LaxinManager;
import com.ali.user.open.ucc.UccCallback;
import com.alibaba.fastjson.JSON;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.config.LoginSwitch;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.session.SessionManager;
import com.taobao.login4android.session.cookies.LoginCookie;
import com.taobao.login4android.session.cookies.LoginCookieUtils;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.AppCookieManager;
import me.ele.base.BaseApplication;
import me.ele.base.BaseBuildConfig;
import me.ele.base.deferred.DeferredTasks;
import me.ele.base.log.Logger2;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.havana.cookies.SerializableCookie;
import me.ele.havana.biz.HavanaUserManager;
import me.ele.havana.fragment.MagexSnsToSnsLoginFragment;
import me.ele.havana.fragment.ui.EleFingerLoginFragment;
import me.ele.havana.fragment.ui.EleOneKeyLoginFragment;
import me.ele.havana.fragment.ui.ElePasswordLoginFragment;
import me.ele.havana.fragment.ui.EleSmsLoginFragment;
import me.ele.havana.fragment.ui.LoginUiUtils;
import me.ele.havana.fragment.ui.model.BiometricInfo;
import me.ele.havana.other.ExtlinkManager;
import me.ele.havana.ucc.UccLoginHandler;
import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.AutoLoginTimer;
import me.ele.havana.utils.HavanaLog;
import me.ele.havana.utils.LoginRiskControl;
import me.ele.havana.utils.OrangeConfigUtils;
import me.ele.havana.utils.OrangeConfigUtils2;
import me.ele.havana.utils.PasswordSaveUtils;
import me.ele.havana.utils.PhoneNetTypeUtils;
import me.ele.jvsabtest.JarvisTools;
import me.ele.service.account.AccountBridge;
import me.ele.service.account.model.CompletionListener;
import me.ele.service.account.model.AuthCallback;
import me.ele.service.account.model.OneKeyLoginCallback;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

/**
 * Singleton reached through getInstance(); the private constructor and InstanceHolder make sure
 * only one instance exists, so the listener lists, the pending loginCallback and the registered
 * receiver are shared by every caller in the process.
 */
public final class HavanaLoginManager {

    private static final String TAG = "HavanaManager";
    /**
     * Passed unchanged to the provider's setSite in initLoginSdk.
     */
    private static final int siteId = 25;
    /**
     * Guard for setLoginAppearance: compareAndSet(0, 1) succeeds for exactly one caller, so the
     * custom appearance is handed to the SDK once per process even if the method is called again
     * or from several threads.
     */
    private static final AtomicInteger appearanceInitialized = new AtomicInteger(0);
    private static final AtomicInteger sessionCounter = new AtomicInteger(0);
    /**
     * Each notify* method calls every listener in all three of these lists, in the order login,
     * account, logout, so the split only decides which add/remove pair a caller uses. Each list is
     * locked on itself for every read and write.
     */
    private final List<HavanaStateListener> loginListeners = new ArrayList<>();
    private final List<HavanaStateListener> accountListeners = new ArrayList<>();
    private final List<HavanaStateListener> logoutListeners = new ArrayList<>();
    /**
     * Only notifyChangeMobile reads this list; the broadcast that triggers it never reaches the
     * three state-listener lists.
     */
    private final List<HavanaCallback> changeMobileListeners = new ArrayList<>(); // 换绑手机回调监听集合
    /**
     * context, appKey, appSecret and envType are read by initLoginSdk and passed to Login.init;
     * context is also used by initialize and onekeyLogin, so they must be set before those run.
     */
    private Context context;
    private String appKey;
    private String appSecret;
    private LoginEnvType envType;
    /**
     * One-shot completion listener set by autoLoginWithCallback; completeLoginCallback calls it
     * and clears it, so it fires at most once per registration.
     */
    private CompletionListener loginCallback;
    // 内外部登陆广播接收对象
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs before the null check and before the action is looked at, so any broadcast, of
            // any action and even a null intent, releases a pending autoLoginWithCallback
            // listener.
            completeLoginCallback();
            if (intent == null) {
                return;
            }
            // Enum.valueOf throws for an action string that is not a LoginAction constant name,
            // and for a null action, so the default branch below only covers constants not listed
            // in this switch.
            LoginAction action = LoginAction.valueOf(intent.getAction());
            // Reporting runs before dispatch, so the broadcast is logged even if a listener call
            // below misbehaves.
            reportLoginReceiver(intent);
            switch (action) {
                case NOTIFY_LOGIN_SUCCESS:
                    PasswordSaveUtils.showSaveResultToast(context);
                    // shouldNotifyLogin gives false only for logins started by autoLoginOnTimer
                    // (extra auto_login_timer equal to "1"); the listeners are still called, but
                    // with false as their argument.
                    notifyLoginSuccess(shouldNotifyLogin(intent));
                    // Stores the success time, in milliseconds since the epoch, under the Hawk key
                    // last_sid_date.
                    Hawk.put("last_sid_date", System.currentTimeMillis());
                    AccountTracker.logMessage("ElemeAccountLogin", 5, "success");
                    AccountTracker.logDetail("ElemeAccountLogin", "success");
                    APFAnswers.getInstance().recordTimingWithModifier("ElemeHavanaLogin", 1, null, null, "Havana", LogLevel2.Info);
                    reportLoginResult(1, intent);
                    // Tracks an extra exposure event only when the extras carry the loginType
                    // string checked here; missing extras skip it.
                    if (intent.getExtras() != null && "alipay".equals(intent.getExtras().getString("loginType"))) {
                        trackExpo(null, "dx258052");
                    }
                    break;
                case NOTIFY_LOGIN_CANCEL:
                    HavanaLoginManager.this.notifyLoginCancel();
                    AccountTracker.logMessage("ElemeAccountCancelLogin", 5, "cancel");
                    AccountTracker.logDetail("ElemeAccountCancelLogin", "cancel");
                    break;
                case NOTIFY_LOGIN_FAILED:
                    // An intent without extras yields "", which never equals "false", so such a
                    // failure always reaches notifyLoginFailed.
                    String clearSession = intent.getExtras() != null ? intent.getExtras().getString("clearSession") : "";
                    // Listeners are left untouched only when the SDK says clearSession is "false"
                    // and shouldClearSessionOnFail returns true. For example, clearSession "false"
                    // with the experiment value "1" only logs; clearSession "false" with the value
                    // "0", or no clearSession at all, calls notifyLoginFailed.
                    if ("false".equals(clearSession) && shouldClearSessionOnFail() ) {
                        // 不清除登录态
                        HavanaLog.log(TAG, "notclearSession");
                        AccountTracker.logMessage("ElemeAccountLogin", 5, "notclearSession");
                    } else {
                        notifyLoginFailed();
                    }
                    AccountTracker.logMessage("ElemeAccountLogin", 5, "failed");
                    AccountTracker.logKeyed("ElemeAccountLogin", "failed", "failed");
                    APFAnswers.getInstance().recordTimingWithModifier("ElemeHavanaLogin", 0, null, null, "Havana", LogLevel2.Info);
                    reportLoginResult(0, intent);
                    // Bundle.getInt returns 0 for a missing key, so only an explicit error code of
                    // 201 tracks this exposure.
                    if (intent.getExtras() != null && intent.getExtras().getInt("errorCode") == 201) {
                        trackExpo(null, "dx258060");
                    }
                    break;
                case NOTIFY_LOGOUT:
                    HavanaLoginManager.this.notifyLogout();
                    AccountTracker.logMessage("ElemeAccountLogout", 5, "logout");
                    AccountTracker.logDebug("ElemeAccountLogout", "logout:complete");
                    break;
                case WEB_ACTIVITY_CANCEL:
                    HavanaLoginManager.this.notifyWebActivityCancel();
                    AccountTracker.logMessage("ElemeAccountModifyPassword", 5, "cancel");
                    break;
                // The change-success and skip actions share notifyPasswordChanged, so listeners
                // cannot tell them apart; only the AccountTracker message differs.
                case NOTIFY_CHANGE_PASSWORD_SUCCESS:
                    HavanaLoginManager.this.notifyPasswordChanged();
                    AccountTracker.logMessage("ElemeAccountModifyPassword", 5, "success");
                    break;
                case WEB_ACTIVITY_SKIP:
                    HavanaLoginManager.this.notifyPasswordChanged();
                    AccountTracker.logMessage("ElemeAccountModifyPassword", 5, "skip");
                    break;
                case NOTIFY_H5_CANCEL_SITE_ACCOUNT_SUCCESS:
                    HavanaLoginManager.this.notifyCancelAccount();
                    AccountTracker.logMessage("ElemeAccountLogoff", 5, "");
                    break;
                case NOTIFY_CHANGE_MOBILE_SUCCESS:
                    HavanaLoginManager.this.notifyChangeMobile();
                    AccountTracker.logMessage("ElemeChangeMobile", 5, "");
                    break;
                // Reached for LoginAction constants without a case here; strings that are not
                // constants never get this far because valueOf throws above.
                default:
                    AccountTracker.logMessage("ElemeAccountLogin", 5, "");
                    break;
            }
        }
    };

    private HavanaLoginManager() {
    }

    /**
     * The holder class is initialized by the JVM the first time this runs, which creates the
     * instance lazily and without explicit locking.
     */
    public static HavanaLoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Each setter returns this so the configuration can be chained, for example
     * getInstance().setContext(c).setAppKey(k).setAppSecret(s).setEnvType(e).initialize().
     */
    public HavanaLoginManager setContext(@NonNull Context context) {
        this.context = context;
        return this;
    }

    public HavanaLoginManager setAppKey(@NonNull String appKey) {
        this.appKey = appKey;
        return this;
    }

    public HavanaLoginManager setAppSecret(@NonNull String appSecret) {
        this.appSecret = appSecret;
        return this;
    }


    /**
     * 设置环境
     */
    public HavanaLoginManager setEnvType(LoginEnvType envType) {
        // Read only by initLoginSdk; changing it after initialize has no effect on the SDK already
        // set up.
        this.envType = envType;
        return this;
    }

    /**
     * The receiver is registered first so that broadcasts sent while the SDK initializes already
     * reach loginReceiver. Only setLoginAppearance and initExtlink guard against a second call;
     * calling initialize again registers the receiver and re-runs the other steps.
     */
    public void initialize() {
        LoginBroadcastHelper.registerLoginReceiver(context, loginReceiver);
        initStrategyAndTracking();
        setLoginAppearance();
        initLoginSdk();
        // Must run before scheduleAutoLogin, which reads the auto-login interval from this session
        // config.
        OrangeConfigUtils2.SessionConfig.init();
        scheduleAutoLogin();
        registerLifecycleCallbacks();
        initExtlink();
    }

    /**
     * Sets up the SDK's login strategy and routes the SDK's page and UT tracking callbacks into
     * AccountTracker.
     */
    private void initStrategyAndTracking() {
        // 新老登录降级策略
        LoginStrategyDowngrade.getInstance().initNewLoginStrategy();
        // 设置UT打点接口
        LoginUTManager.getInstance().setUTTracker(new LoginUTManager.UTTrackListener() {
            // Each callback forwards its arguments unchanged; no filtering happens here.
            @Override
            public void pageAppear(Object object, String s) {
                AccountTracker.trackPageAppear(object, s);
            }

            @Override
            public void pageDisappear(Object object, String s) {
                AccountTracker.trackPageDisappear(object, s);
            }

            @Override
            public void trackUT(boolean isExpEvent, String spma, @NonNull String spmb, @NonNull String spmc, @NonNull String spmd, @NonNull String spm, @NonNull String eventId, @Nullable Map<String, String> args) {
                AccountTracker.trackSpmEventWithPage(isExpEvent, spma, spmb, spmc, spmd, spm, eventId, args);
            }
        });
    }

    /**
     * Ties the prefetch and the auto-login timer to the app lifecycle reported by BaseApplication.
     */
    private void registerLifecycleCallbacks() {
        BaseApplication.get().registerApplicationLifecycleCallbacksForApp(new BaseApplication.ApplicationLifecycleAdapter() {
            @Override
            public void onApplicationEnter(Activity activity, Bundle savedInstanceState) {
                super.onApplicationEnter(activity, savedInstanceState);
                // Runs on every app entry, so the recent-login prefetch can happen several times
                // per process.
                prefetchRecentLogin();
            }

            @Override
            public void onApplicationBroughtToBackground(Activity activity) {
                super.onApplicationBroughtToBackground(activity);
                HavanaLog.log(TAG, "lifecycleListenerAutoLogin onApplicationBroughtToBackground");
                // The timer is stopped while the app is in the background, so silent re-login
                // checks only run in the foreground.
                AutoLoginTimer.getInstance().cancel();
            }

            @Override
            public void onApplicationBroughtToForeground(Activity activity, long visibleActivities) {
                super.onApplicationBroughtToForeground(activity, visibleActivities);
                HavanaLog.log(TAG, "lifecycleListenerAutoLogin onApplicationBroughtToForeground");
                // On returning to the foreground the session is checked at once, then the timer is
                // configured again because it was cancelled when the app went to the background.
                autoLoginOnTimer();
                scheduleAutoLogin();
            }
        });
    }

    /**
     * Same once-only guard as appearanceInitialized, here for ExtlinkManager.init.
     */
    private final static AtomicInteger extlinkInitialized = new AtomicInteger(0);

    private void initExtlink() {
        // Only the first caller flips 0 to 1 and initializes; later calls do nothing.
        if (extlinkInitialized.compareAndSet(0, 1)) {
            ExtlinkManager.getInstance().init();
        }
    }

    /**
     * Requests recent-login data for the stored biometric account, only when the new login
     * strategy is on and no local user is logged in.
     */
    private void prefetchRecentLogin() {
        AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
        // A missing AccountBridge counts as not logged in, so the prefetch still runs in that
        // case.
        boolean protect = LoginStrategyDowngrade.getInstance().isNewLoginStrategy() && (accountBridge == null || !accountBridge.isEleLogin());
        if (protect) {
            Runnable recentLoginTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        HistoryAccount account = LoginUiUtils.getBiometricAccount();
                        // 4000 is passed as the presenter's timeout; the callback ignores the
                        // returned data.
                        new RecentLoginPresenter().requestRecentLoginData(account, 4000, new RecentLoginPresenter.OnRequestCallBack() {
                            @Override
                            public void onFinish(RecentLoginData recentLoginData) {

                            }
                        });
                    } catch (Throwable throwable) {
                        // Any Throwable, including errors from the SDK, is caught and printed so
                        // the prefetch cannot fail the executor thread.
                        throwable.printStackTrace();
                    }
                }
            };
            // When deferred tasks have stopped, the task runs now; otherwise it is registered
            // under the request name, and if registration is refused it also runs now, so the task
            // is handed off once on every path.
            if (DeferredTasks.getInstance().isStopped()) {
                TaskExecutor2.execute(recentLoginTask);
            } else if (!DeferredTasks.getInstance().register("mtop.alsc.user.account.query.getLatestLoginAccountByDevice", recentLoginTask)) {
                TaskExecutor2.execute(recentLoginTask);
            }
        }
    }

    /**
     * Starts a silent login when the session will be invalid within getSessionValidDvalue minutes
     * and a user id is still remembered. The minutes are turned into seconds with * 60; for
     * example a value of 10 gives 600, so a session that expires in five minutes is treated as
     * already invalid. With no stored user id nothing happens.
     */
    public void autoLoginOnTimer() {
        if (!Login.checkSessionValidWithMinusSeconds(OrangeConfigUtils2.SessionConfig.getSessionValidDvalue() * 60) && !TextUtils.isEmpty(Login.getUserId())) {
            reportAutoLoginStart(false, "autoLoginTimer");
            Bundle bundle = new Bundle();
            // shouldNotifyLogin looks for this same key and value in the success broadcast's
            // extras to mark a timer-driven login.
            bundle.putString("auto_login_timer", "1");
            bundle.putString("autoLoginType", "autoLoginTimer");
            // false matches the showLoginUI=false reported above.
            Login.login(false, bundle);
            AccountTracker.logMessage("ElemeAccountLogin", 5, "HavanaManager:start:autoLoginTimer");
        }
    }

    /**
     * Configures the shared AutoLoginTimer with an interval and a callback; initialize calls it
     * once, and every return to the foreground calls it again.
     */
    private void scheduleAutoLogin() {
        HavanaLog.log(TAG, "recycleAutoLogin");
        AutoLoginTimer.getInstance()
            .setInterval(OrangeConfigUtils2.SessionConfig.getAutoLoginLifecircleInterval() * 1000 * 60)
            .setCallback(new AutoLoginTimer.Callback() {
                @Override public void onTrigger() {
                    HavanaLog.log(TAG, "recycleAutoLogin schedule");
                    autoLoginOnTimer();
                }
            });
    }

    /**
     * 设置登录 UI
     */
    public void setLoginAppearance() {
        // Replaces the SDK's default password, SMS, one-key, fingerprint and social-to-SMS login
        // screens with the app's own fragments, and sets the UCC helper and toolbar flags, in one
        // extensions object handed to AliUserLogin.
        if (appearanceInitialized.compareAndSet(0, 1)) {
            LoginApprearanceExtensions apprearanceExtensions = new LoginApprearanceExtensions();
            apprearanceExtensions.setFullyCustomizeLoginFragment(ElePasswordLoginFragment.class);
            apprearanceExtensions.setFullyCustomizeMobileLoginFragment(EleSmsLoginFragment.class);
            apprearanceExtensions.setFullyCustomizedOneKeyLoginFragment(EleOneKeyLoginFragment.class);
            apprearanceExtensions.setFingerFragment(EleFingerLoginFragment.class);
            apprearanceExtensions.setNeedToolbar(true);
            apprearanceExtensions.setNeedLoginToolbar(false);
            apprearanceExtensions.setUccHelper(UccLoginHandler.class);
            apprearanceExtensions.setFullyCustomizedSNSToSMSLoginFragment(MagexSnsToSnsLoginFragment.class);
            AliUserLogin.setLoginAppreanceExtions(apprearanceExtensions);
        }
    }

    /**
     * Builds the provider that answers the SDK's configuration questions, sets its flags, then
     * initializes the SDK with the stored context, key, secret and environment.
     */
    private void initLoginSdk() {
        DefaultTaobaoAppProvider taobaoAppProvider = new DefaultTaobaoAppProvider() {
            @Override
            public boolean supportOneKeyLogin() {// 是否支持一键登录
                // One-key login support is decided on each call by the SDK's A/B region check for
                // this key.
                return LoginSwitch.isInABTestRegion("onekey_login_percent_v2", Integer.MAX_VALUE);
            }

            @Override
            public boolean isRecommendPageFirst() {
                return true;
            }

            @Override
            public String getAuthSDKInfo() {
                HavanaLog.log("HavanaManager", "BaseBuildConfig.DEBUG" + BaseBuildConfig.DEBUG);
                // Debug and release builds each hand the SDK a different fixed auth string; the
                // build flag alone chooses between them.
                return BaseBuildConfig.DEBUG ? "JQ+HtAONTCZ5+Hl/FtE0t64uq4JB2Ah5SZ6R7n9TXssw1/whp3sjYs+xnLWjVBNaliImT2lrVD+bW5GgHvimJc3tNQzcbSXdoJ72ALRI+TkD8lWsg5cjEKP0KjwUD79z6BMnfu+XSfLa5UfS1/f1oc9HktEzS4Ed1oo03/OTJwfRcILrvPE17wZQD8PcVGMkm4qCQD2maHH2Mu6gbTIafspRm2GLoiO87l/WQWN44AUIDlY1JpQmUDUCa7VXYXsUGimW46ekFp3INbHJpn1XyynoJeMRCuH8" :
                    "fWEHXRO4AFGk8RjyMMDVj/JOjoiA0VXriyYGxwbYAUVwI4TYkKts9iwQd2NiTutzW7SScwidJ5/oiGPMSOTbgaOKWln+XaKLKS6wjzI1xcoP9LJTnlsOOqF9TWv4GQYmh4H0LbwYFhHICYhukI72/2TvkRia6dWMx/5IoW60GnN+cWqpansNtbHbXCC3zM71w+FHo4/fq1HM72kbGUFrhwpNy0Lv6/JMFULDdcq8yquFs9jCDtrFfcs25NaPbI1rZJ0f+CSSgIy1q5xwxsCST5ix1ImYaCYd";
            }

            @Override
            public boolean alwaysSMSLoginPriority() {
                return true;
            }

            @Override
            public int getMaxHistoryAccount() {//设置本地缓存列表支持的最大个数
                // Limits the SDK's locally cached account history to one entry.
                return 1;
            }

            @Override
            public boolean isNeedUpdateUTAccount() {//是否需要淘宝更新UT账号
                return false;
            }

            @Override
            public String getOnlineDomain() {
                // The online, daily and pre getters each return one fixed host, one per SDK
                // environment.
                return "online.service.example";
            }

            @Override
            public String getDailyDomain() {
                return "daily.service.example";
            }

            @Override
            public String getPreDomain() {
                return "pre.service.example";
            }

            @Override
            public void openPage(String url) {
                // Pages the SDK asks to open are routed through ExtlinkManager, which initExtlink
                // sets up at the end of initialize.
                ExtlinkManager.getInstance().goPage(url);
            }

            @Override
            public int getSmsLength() {
                // The SDK expects SMS verification codes four characters long.
                return 4;
            }
        };
        // These flags are set before Login.init, which receives the provider.
        taobaoAppProvider.setNeedTaobaoSsoGuide(true);
        taobaoAppProvider.setNeedAlipaySsoGuide(true);
        taobaoAppProvider.setIsTaobaoApp(false);
        taobaoAppProvider.setShowHistoryFragment(false);
        taobaoAppProvider.setSite(siteId);
        Login.init(context, appKey, appSecret, envType, taobaoAppProvider);
        // When a stored session is still valid at startup, its sid and user id are registered with
        // Mtop right away, so network requests carry the session without waiting for a new login.
        if (Login.checkSessionValid()) {
            Mtop.instance(DataProviderFactory.getApplicationContext()).registerSessionInfo(Login.getSid(), Login.getUserId());
        }
    }

    /**
     * 一键登录
     */
    public void loginWithOneKey() {
        // Like the other interactive starts, this reports first, then opens the login UI (true)
        // with a Bundle of page flags; the result arrives later through loginReceiver.
        reportLoginStart(true, "OneKeyLogin");
        Bundle bundle = new Bundle();
        bundle.putString("pageLoginType", "pageOnekeyLogin");
        bundle.putString("autoLoginType", "OneKeyLogin");
        Login.login(true, bundle);
        AccountTracker.logMessage("ElemeAccountLogin", 5, "HavanaManager:start");
    }

    public void loginWithSms() {
        reportLoginStart(true, "smsLogin");
        Bundle bundle = new Bundle();
        // Same page type as loginWithOneKey, but firstShowLoginType makes the SMS page the first
        // one shown.
        bundle.putString("pageLoginType", "pageOnekeyLogin");
        bundle.putString("autoLoginType", "smsLogin");
        bundle.putString("firstShowLoginType", "pageSmsLogin");
        Login.login(true, bundle);
        AccountTracker.logMessage("ElemeAccountLogin", 5, "HavanaManager:start");
    }

    public void loginWithWailian() {
        reportLoginStart(true, "wailianLogin");
        Bundle bundle = new Bundle();
        // Asks the SDK to open the pass guide fragment first.
        bundle.putBoolean("launchPassGuideFragment", true);
        bundle.putString("autoLoginType", "wailianLogin");
        Login.login(true, bundle);
        AccountTracker.logMessage("ElemeAccountLogin", 5, "HavanaManager:start_wailianLogin");
    }

    /**
     * Records an interactive login start with the current local and SDK login states. If
     * AccountBridge is not registered, the dereference below throws and the catch drops the whole
     * event.
     */
    private void reportLoginStart(boolean showAuthUI, String type) {
        try {
            HashMap<String, String> tagsMap = new HashMap<>();
            tagsMap.put("loginType", "loginLogin");
            AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
            HashMap<String, Object> valueMap = new HashMap<>();
            valueMap.put("type", type);
            valueMap.put("showLoginUI", showAuthUI);
            valueMap.put("isEleLogin", accountBridge.isEleLogin());
            valueMap.put("isHavanaLogin", Login.checkSessionValid());
            APFAnswers.getInstance().recordTimingWithModifier("ELEHavanaLogin", 1, valueMap, tagsMap, "Havana", LogLevel2.Info);
        } catch (Exception ignore) {

        }
    }

    /**
     * Identical to reportLoginStart except for the loginType tag, which separates silent starts
     * from interactive ones in the metrics.
     */
    private void reportAutoLoginStart(boolean showAuthUI, String type) {
        try {
            HashMap<String, String> tagsMap = new HashMap<>();
            tagsMap.put("loginType", "autoLogin");
            AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
            HashMap<String, Object> valueMap = new HashMap<>();
            valueMap.put("type", type);
            valueMap.put("showLoginUI", showAuthUI);
            valueMap.put("isEleLogin", accountBridge.isEleLogin());
            valueMap.put("isHavanaLogin", Login.checkSessionValid());
            APFAnswers.getInstance().recordTimingWithModifier("ELEHavanaLogin", 1, valueMap, tagsMap, "Havana", LogLevel2.Info);
        } catch (Exception ignore) {

        }
    }

    /**
     * 外部 token 登录
     */
    public void loginWithEleToken(String eleToken) {
        // Silent login with an external token passed in the extras under outter_login_token, typed
        // as "ele".
        reportAutoLoginStart(false, "eleLogin");
        Bundle bundle = new Bundle();
        bundle.putString("outter_login_token", eleToken);
        bundle.putString("outter_login_token_type", "ele");
        bundle.putString("autoLoginType", "eleLogin");
        Login.login(false, bundle);
        // token 不写入日志
        AccountTracker.logMessage("ElemeAccountLogin", 5, "HavanaManager:start:token=***");
    }

    /**
     * Uses the same session-margin test as autoLoginOnTimer. When the session is still good, no
     * login starts and only the UT account is refreshed with the nick and the local user id, which
     * may be null.
     */
    public void autoLoginIfExpired() {
        if (!Login.checkSessionValidWithMinusSeconds(OrangeConfigUtils2.SessionConfig.getSessionValidDvalue() * 60) && !TextUtils.isEmpty(Login.getUserId())) {
            reportAutoLoginStart(false, "autoLoginNew");
            Bundle bundle = new Bundle();
            bundle.putString("autoLoginType", "autoLoginNew");
            // Stores 5 as the current login type through LoginRiskControl before the login starts;
            // reportLoginResult later reads the stored type to tag the result.
            LoginRiskControl.saveLoginType(5);//记录登录方式
            Login.login(false, bundle);
            AccountTracker.logMessage("ElemeAccountLogin", 5, "HavanaManager:start:autoLoginNew");
        } else {
            // getElemeUserId returns null when the extra JSON is missing, and that null is passed
            // on here.
            UTAnalytics.getInstance().updateUserAccount(getNick(), getElemeUserId(), "");
        }
    }

    /**
     * 自动登录
     */
    public void autoLoginWithCallback(CompletionListener callback) {
        // Replaces any pending listener; an earlier one that has not fired is dropped without
        // being called. Unlike autoLoginIfExpired, this test uses checkSessionValid with no time
        // margin. When no login is needed the listener completes at once; otherwise the next login
        // broadcast of any action completes it.
        loginCallback = callback;
        if (!Login.checkSessionValid() && !TextUtils.isEmpty(Login.getUserId())) {
            LoginRiskControl.saveLoginType(5);//记录登录方式
            reportAutoLoginStart(false, "autoLogin");
            Bundle bundle = new Bundle();
            bundle.putString("autoLoginType", "autoLogin");
            Login.login(false, bundle);
            AccountTracker.logMessage("ElemeAccountLogin", 5, "HavanaManager:start:autoLogin");
        } else {
            completeLoginCallback();
        }
    }

    /**
     * Clearing the field after the call means later broadcasts cannot fire the same listener
     * again.
     */
    private void completeLoginCallback() {
        if (loginCallback != null) {
            loginCallback.onComplete();
            loginCallback = null;
        }
    }


    /**
     * UCC 引导页拉起登录
     */
    public void navigateByScene(Context context, String sceneCode) {
        // Reports and logs the scene code, then lets the SDK open the page for it.
        reportNavByScene(sceneCode, null);
        Login.navByScene(context, sceneCode);
        AccountTracker.logMessage("ElemeAccountUCCLogin", 5, "HavanaManager:navByScene=" + sceneCode);
    }

    /**
     * UCC 引导页拉起登录（带参数）
     */
    public void navigateBySceneWithParams(Context context, String sceneCode, Map<String, Object> paramsMap) {
        reportNavByScene(sceneCode, paramsMap);
        Login.navByScene(context, sceneCode, paramsMap);
        AccountTracker.logMessage("ElemeAccountUCCLogin", 5, "HavanaManager:navByScene=" + sceneCode + "=>" + paramsMap);
    }

    /**
     * paramsMap entries are merged after "scene", so a parameter with the key "scene" overwrites
     * the scene code in the reported values.
     */
    private void reportNavByScene(String sceneCode, Map<String, Object> paramsMap) {
        try {
            HashMap<String, String> tagsMap = new HashMap<>();
            tagsMap.put("type", "navByScene");
            HashMap<String, Object> valueMap = new HashMap<>();
            valueMap.put("scene", sceneCode);
            if (paramsMap != null && paramsMap.size() > 0) {
                valueMap.putAll(paramsMap);
            }
            APFAnswers.getInstance().recordTimingWithModifier("HavanaMethod", 1, valueMap, tagsMap, "Havana", LogLevel2.Info);
        } catch (Exception ignore) {

        }
    }

    /**
     * 登出
     */
    public void logout() {
        // Login.logout and the cookie expiry run in order on a new thread named Loginlogout, while
        // the two log lines below run at once on the caller's thread, before logout finishes.
        // Listeners learn of the logout from the NOTIFY_LOGOUT broadcast, through notifyLogout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Login.logout();
                // 手动让 x5sec cookie 过期
                expireCookie("x5sec", "https://service.example");
            }
        }, "Loginlogout").start();
        AccountTracker.logMessage("ElemeAccountLogout", 5, "HavanaManager:start");
        AccountTracker.logDebug("ElemeAccountLogout", "logout:start");
    }

    /**
     * Builds a cookie with an empty value and path "/", marks it expired through LoginCookieUtils,
     * pushes its string form into the app cookie store for the domain, and flushes the WebView
     * CookieManager so the change is written to storage. A failure while syncing or flushing is
     * only printed.
     */
    private void expireCookie(String name, String domain) {
        LoginCookie cookie = new LoginCookie();
        cookie.name = name;
        cookie.domain = domain;
        cookie.path = "/";
        cookie.value = "";
        LoginCookieUtils.expiresCookies(cookie);
        try {
            AppCookieManager.getInstance().syncCookies(domain, new ArrayList<>(Collections.singletonList(cookie.toString())));
            CookieManager.getInstance().flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取淘宝系 userId
     */
    public String getUserId() {
        // Returns the SDK's own user id, which differs from the local id read by getElemeUserId.
        return Login.getUserId();
    }

    /**
     * Returns null when the SDK session is not a SessionManager, so callers must check the result.
     */
    public SessionManager getSessionManager() {
        if (Login.session instanceof SessionManager) {
            return ((SessionManager) Login.session);
        } else {
            return null;
        }
    }

    /**
     * Each social sign-in reports the method, hands the platform and activity to SNSAuth.signIn,
     * and logs; the outcome comes back through the login broadcasts.
     */
    public void loginWithTaobao(@NonNull Activity activity) {
        reportLoginMethod("taobaoLogin");
        SNSAuth.signIn(SNSPlatform.PLATFORM_TAOBAO, activity);
        AccountTracker.logMessage("ElemeAccountUCCLogin", 5, "HavanaManager:taobaoLogin");
    }

    /**
     * getActivity() is null when the fragment is not attached, and that null is passed straight
     * on; the same holds for every Fragment overload below.
     */
    public void loginWithTaobao(@NonNull Fragment fragment) {
        loginWithTaobao(fragment.getActivity());
    }

    public void loginWithAlipay(@NonNull Activity activity) {
        reportLoginMethod("alipayLogin");
        // Only this platform needs HavanaAuthConfig's RSA setup, and it must run before signIn.
        HavanaAuthConfig.initAlipayRsa();
        SNSAuth.signIn(SNSPlatform.PLATFORM_ALIPAY, activity);
        AccountTracker.logMessage("ElemeAccountUCCLogin", 5, "HavanaManager:alipayLogin");
    }

    public void loginWithAlipay(@NonNull Fragment fragment) {
        loginWithAlipay(fragment.getActivity());
    }

    public void loginWithWeixin(@NonNull Activity activity) {
        reportLoginMethod("weixinLogin");
        SNSAuth.signIn(SNSPlatform.PLATFORM_WEIXIN, activity);
        AccountTracker.logMessage("ElemeAccountUCCLogin", 5, "HavanaManager:weixinLogin");
    }

    public void loginWithWeixin(@NonNull Fragment fragment) {
        loginWithWeixin(fragment.getActivity());
    }

    public void loginWithWeibo(@NonNull Activity activity) {
        reportLoginMethod("weiboLogin");
        SNSAuth.signIn(SNSPlatform.PLATFORM_WEIBO, activity);
        AccountTracker.logMessage("ElemeAccountUCCLogin", 5, "HavanaManager:weiboLogin");
    }

    public void loginWithWeibo(@NonNull Fragment fragment) {
        loginWithWeibo(fragment.getActivity());
    }

    public void loginWithQQ(@NonNull Activity activity) {
        reportLoginMethod("qqLogin");
        SNSAuth.signIn(SNSPlatform.PLATFORM_QQ, activity);
        AccountTracker.logMessage("ElemeAccountUCCLogin", 5, "HavanaManager:qqLogin");
    }

    public void loginWithQQ(@NonNull Fragment fragment) {
        loginWithQQ(fragment.getActivity());
    }


    /**
     * Asks the SDK for the masked phone number within timeOut. authCallback gets the result before
     * the metric is sent; a null authCallback throws inside the SDK's callback. The metric records
     * 1 or 0, and failures add the code and message.
     */
    public void getLoginMaskPhone(int timeOut, AuthCallback authCallback) {
        reportMaskPhoneRequest(timeOut);
        System.currentTimeMillis();
        Login.getLoginMaskPhone(timeOut, new CommonDataCallback() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        authCallback.onSuccess(map);
                        HashMap<String, String> tagsMap = new HashMap<>();
                        tagsMap.put("type", "maskPhoneResult");
                        HashMap<String, Object> valueMap = new HashMap<>();
                        valueMap.put("result", "1");
                        valueMap.put("phoneNetType", PhoneNetTypeUtils.getPhoneNetType());
                        APFAnswers.getInstance().recordTimingWithModifier("home_page_getLoginMaskPhone", 1, valueMap, tagsMap, "ELEAccount", LogLevel2.Info);
                    }


                    @Override
                    public void onFail(int i, String s) {
                        authCallback.onFail(i, s);
                        HashMap<String, String> tagsMap = new HashMap<>();
                        tagsMap.put("type", "maskPhoneResult");
                        HashMap<String, Object> valueMap = new HashMap<>();
                        valueMap.put("result", "0");
                        valueMap.put("code", i);
                        valueMap.put("errorMsg", s);
                        valueMap.put("phoneNetType", PhoneNetTypeUtils.getPhoneNetType());
                        APFAnswers.getInstance().recordTimingWithModifier("home_page_getLoginMaskPhone", 0, valueMap, tagsMap, "ELEAccount", LogLevel2.Info);
                    }
                }
        );
    }

    private void reportMaskPhoneRequest(int timeOut) {
        try {
            HashMap<String, String> tagsMap = new HashMap<>();
            tagsMap.put("type", "maskPhone");
            HashMap<String, Object> valueMap = new HashMap<>();
            valueMap.put("timeOut", timeOut);
            APFAnswers.getInstance().recordTimingWithModifier("home_page_getLoginMaskPhone", 1, valueMap, tagsMap, "Havana", LogLevel2.Info);
        } catch (Exception ignore) {

        }
    }

    /**
     * success maps to 1 or 0 as the event's value, and the message is added only when it is not
     * empty.
     */
    private void reportOneKeyLoginResult(boolean success, int code, String message) {
        try {
            HashMap<String, String> tagsMap = new HashMap<>();
            tagsMap.put("type", "onekeyLoginapi");
            tagsMap.put("loginType", "onekeyLogin");
            HashMap<String, Object> valueMap = new HashMap<>();
            valueMap.put("code", code);
            if (!TextUtils.isEmpty(message)) {
                valueMap.put("msg", message);
            }
            APFAnswers.getInstance().recordTimingWithModifier("ELEOneLogin", success == true ? 1 : 0, valueMap, tagsMap, "Havana", LogLevel2.Info);
        } catch (Exception ignore) {

        }
    }


    /**
     * Starts one-key login with an empty parameter map and the stored context, after storing 4 as
     * the login type. The caller's callback is called before the result is reported.
     */
    public void onekeyLogin(final OneKeyLoginCallback oneKeyLoginCallback) {
        HavanaLog.log(TAG, "onekeyLogin");
        reportLoginMethod("OneKeyLogin");
        LoginRiskControl.saveLoginType(4);//记录登录方式
        HashMap<String, String> paramsMap = new HashMap<>();
        Login.onekeyLogin(context, paramsMap, new CommonCallback() {
            @Override
            public void onSuccess() {
                oneKeyLoginCallback.onSuccess();
                HavanaLoginManager.this.reportOneKeyLoginResult(true, 0, "");
            }

            @Override
            public void onFail(int errorCode, String s) {
                oneKeyLoginCallback.onFail(errorCode, s);
                HavanaLoginManager.this.reportOneKeyLoginResult(false, errorCode, s);
            }
        });
    }


    /**
     * Finds fingerprint login data on a TaskExecutor2 thread, so authCallback is called off the
     * caller's thread. The recent-login cache comes first, with the account as stored; otherwise
     * the last biometric account is used with its phone masked. Failure codes: -103 when
     * fingerprint login is switched off, -102 when the device has no fingerprint service, -101
     * when no valid biometric data exists, -1000 for any Throwable, which includes a missing
     * recent-login cache. A null callback returns without doing anything.
     */
    public void checkFingerprintLogin(AuthCallback authCallback) {
        if (authCallback == null) {
            return;
        }
        if (!LoginStrategyDowngrade.getInstance().isOpenFinger()) {
            authCallback.onFail(-103, "指纹已降级为关闭");
            return;
        }
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The service is looked up twice; a null from the first lookup short-circuits
                    // to false.
                    boolean fingerAvailable = ServiceFactory.getService(FingerprintService.class) != null && ServiceFactory.getService(FingerprintService.class).isFingerprintAvailable();
                    if (fingerAvailable) {
                        RecentLoginData recentLoginData = RecentLoginPresenter.getRecentLoginCache();
                        if (recentLoginData.isFingerLogin()) {
                            //获取登录历史列表中的指纹登录
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("username", recentLoginData.userAccount);
                            params.put("biometricId", recentLoginData.biometricId);
                            params.put("supportBiometricType", "FINGERPRINT");
                            authCallback.onSuccess(params);
                        } else {
                            BiometricInfo biometricInfo = getBiometricInfo();
                            if (biometricInfo != null && biometricInfo.isFingerValid()) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("username", LoginUiUtils.maskPhoneNumber(biometricInfo.getMobile()));
                                params.put("biometricId", biometricInfo.getBiometricId());
                                params.put("supportBiometricType", "FINGERPRINT");
                                authCallback.onSuccess(params);
                            } else {
                                authCallback.onFail(-101, "无指纹信息");
                            }
                        }
                    } else {
                        authCallback.onFail(-102, "设备未开通指纹");
                    }
                } catch (Throwable e) {
                    authCallback.onFail(-1000, "error：" + e.getMessage());
                }

            }
        });
    }

    /**
     * 指纹登录
     */
    public void fingerLogin(Map<String, String> loginInfo, final OneKeyLoginCallback oneKeyLoginCallback) {
        // A null callback returns before anything is reported. A login starts only when loginInfo
        // carries a biometricId, such as the map checkFingerprintLogin produces; otherwise the
        // callback gets -101.
        if (oneKeyLoginCallback == null) {
            return;
        }
        reportLoginMethod("fingerLogin");
        LoginRiskControl.saveLoginType(6);//记录登录方式

        if (loginInfo != null && loginInfo.get("biometricId") != null) {
            Login.fingerLogin(loginInfo.get("biometricId"), new CommonCallback() {
                @Override
                public void onSuccess() {
                    oneKeyLoginCallback.onSuccess();
                }

                @Override
                public void onFail(int code, String msg) {
                    // When LoginUiUtils.handleFingerprintError handles the code and returns true,
                    // the caller's callback is never told of the failure.
                    if (!LoginUiUtils.handleFingerprintError(code)) {
                        oneKeyLoginCallback.onFail(code, msg);
                    }
                }
            });

        } else {
            oneKeyLoginCallback.onFail(-101, "params is illegal ");
        }

    }


    /**
     * 使用拉新 token 自动登录
     */
    public void loginWithLaxinToken(String loginToken, String source) {
        // Silent login with the token and source passed in the extras; unlike loginWithEleToken it
        // writes nothing to AccountTracker.
        TLog.logd("havana", TAG, "uccAutologinLaxin");
        reportAutoLoginStart(false, "uccAutologinLaxin");
        Bundle bundle = new Bundle();
        bundle.putString("loginToken", loginToken);
        bundle.putString("source", source);
        bundle.putString("autoLoginType", "uccAutologinLaxin");
        Login.login(false, bundle);
    }

    /**
     * 申请拉新信息
     */
    public void applyLaxinInfo2() {
        // Off unless the remote config key isLaxin in the applyLaxinInfo namespace is something
        // other than "0", its default. The request is also made only when the SDK has no old user
        // id and the Hawk flag key_apply_laxin_info is not yet "1".
        if (OrangeConfig.getInstance().getConfig("applyLaxinInfo", "isLaxin", "0").equals("0")) {
            return;
        }
        String oldUserId = Login.getOldUserId();
        if (TextUtils.isEmpty(oldUserId)) {
            String isApplyLaxinInfo = Hawk.get("key_apply_laxin_info", "0");
            TLog.logd("havana", TAG, "applyLaxinInfo isApplyLaxinInfo" + isApplyLaxinInfo);
            if ("1".equals(isApplyLaxinInfo)) {
                return;
            }

            LaxinManager.getInstance().applyLaxinInfo(BaseApplication.get(), "youku", new UccCallback() {
                @Override
                public void onSuccess(String s, Map map) {
                    if (map != null) {
                        // 返回内容含登录 token，不写入日志
                        TLog.logd("havana", TAG, "applyLaxinInfo onSuccess");
                        try {
                            // The login token JSON is read from data, falling back to token when
                            // data is empty. For example, data "" and token {"loginToken":"t"}
                            // lead to loginWithLaxinToken("t", ...). A value that is not a String,
                            // or invalid JSON, throws and is caught below.
                            String data = (String) map.get("data");
                            if (TextUtils.isEmpty(data)) {
                                data = (String) map.get("token");
                            }
                            TLog.logd("havana", TAG, "applyLaxinInfo tokenData empty=" + TextUtils.isEmpty(data));
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject jsonObject = new JSONObject(data);
                                String token = jsonObject.optString("loginToken");
                                if (!TextUtils.isEmpty(token)) {
                                    loginWithLaxinToken(token, "youku");
                                    // The flag is written only after a token login has been
                                    // started, so a successful reply stops later requests in this
                                    // install.
                                    Hawk.put("key_apply_laxin_info", "1");
                                }
                            }
                        } catch (Throwable throwable) {
                            TLog.logd("havana", TAG, "applyLaxinInfo e=" + throwable.getMessage());
                            throwable.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(String s, int i, String s1) {
                    //申请拉新失败
                    TLog.logd("havana", TAG, "applyLaxinInfo s=" + s + ";i=" + i + ";s1=" + s1);

                }
            });


        }
    }


    /**
     * 通知登录成功回调监听器
     */
    public void notifyLoginSuccess(boolean loginViewExist) {
        // Calls onCheckChanged with the given flag on every login, account and logout listener, in
        // that order. Each list is copied under its lock, so listeners may add or remove
        // themselves during the call and no lock is held while they run. One try block covers all
        // three loops, so an exception from any listener skips every listener after it.
        Logger2.debug(TAG, "onHavanaLoginSuccess: ");
        try {
            HavanaStateListener[] loginListeners;
            synchronized (this.loginListeners) {
                loginListeners = this.loginListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener havanaStateListener : loginListeners) {
                havanaStateListener.onCheckChanged(loginViewExist);
            }
            HavanaStateListener[] accountListeners;
            synchronized (this.accountListeners) {
                accountListeners = this.accountListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener havanaStateListener : accountListeners) {
                havanaStateListener.onCheckChanged(loginViewExist);
            }
            HavanaStateListener[] logoutListeners;
            synchronized (this.logoutListeners) {
                logoutListeners = this.logoutListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener havanaStateListener : logoutListeners) {
                havanaStateListener.onCheckChanged(loginViewExist);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Same fan-out as notifyLoginSuccess, calling onAgree on each listener for a failed login.
     */
    public void notifyLoginFailed() {
        Logger2.debug(TAG, "onHavanaLoginFailed: ");
        try {
            HavanaStateListener[] logins;
            synchronized (loginListeners) {
                logins = loginListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener login : logins) {
                login.onAgree();
            }
            HavanaStateListener[] accounts;
            synchronized (accountListeners) {
                accounts = accountListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener account : accounts) {
                account.onAgree();
            }
            HavanaStateListener[] logouts;
            synchronized (logoutListeners) {
                logouts = logoutListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener logout : logouts) {
                logout.onAgree();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Same fan-out, calling onRefuse on each listener for a cancelled login.
     */
    public void notifyLoginCancel() {
        Logger2.debug(TAG, "onHavanaLoginCancel: ");
        try {
            HavanaStateListener[] logins;
            synchronized (loginListeners) {
                logins = this.loginListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener login : logins) {
                login.onRefuse();
            }
            HavanaStateListener[] accounts;
            synchronized (accountListeners) {
                accounts = this.accountListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener account : accounts) {
                account.onRefuse();
            }
            HavanaStateListener[] logouts;
            synchronized (logoutListeners) {
                logouts = logoutListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener logout : logouts) {
                logout.onRefuse();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Same fan-out, calling onError on each listener after logout.
     */
    public void notifyLogout() {
        Logger2.debug(TAG, "onHavanaLogout: ");
        try {
            HavanaStateListener[] logins;
            synchronized (loginListeners) {
                logins = this.loginListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener login : logins) {
                login.onError();
            }
            HavanaStateListener[] accounts;
            synchronized (accountListeners) {
                accounts = this.accountListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener account : accounts) {
                account.onError();
            }
            HavanaStateListener[] logouts;
            synchronized (logoutListeners) {
                logouts = logoutListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener logout : logouts) {
                logout.onError();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Same fan-out, calling onShow on each listener after the account cancellation page reports
     * success.
     */
    public void notifyCancelAccount() {
        Logger2.debug(TAG, "onCancelAccount: ");
        try {
            HavanaStateListener[] logins;
            synchronized (loginListeners) {
                logins = this.loginListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener login : logins) {
                login.onShow();
            }
            HavanaStateListener[] accounts;
            synchronized (accountListeners) {
                accounts = this.accountListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener account : accounts) {
                account.onShow();
            }
            HavanaStateListener[] logouts;
            synchronized (logoutListeners) {
                logouts = logoutListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener logout : logouts) {
                logout.onShow();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Same fan-out, calling onFinish on each listener when the web page is cancelled.
     */
    public void notifyWebActivityCancel() {
        Logger2.debug(TAG, "onCancelAccount: ");
        try {
            HavanaStateListener[] logins;
            synchronized (loginListeners) {
                logins = this.loginListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener login : logins) {
                login.onFinish();
            }
            HavanaStateListener[] accounts;
            synchronized (accountListeners) {
                accounts = this.accountListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener account : accounts) {
                account.onFinish();
            }
            HavanaStateListener[] logouts;
            synchronized (logoutListeners) {
                logouts = logoutListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener logout : logouts) {
                logout.onFinish();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Same fan-out, calling onDismiss on each listener; both the password-changed and skip
     * broadcasts end here.
     */
    public void notifyPasswordChanged() {
        Logger2.debug(TAG, "onCancelAccount: ");
        try {
            HavanaStateListener[] logins;
            synchronized (loginListeners) {
                logins = this.loginListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener login : logins) {
                login.onDismiss();
            }
            HavanaStateListener[] accounts;
            synchronized (accountListeners) {
                accounts = this.accountListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener account : accounts) {
                account.onDismiss();
            }
            HavanaStateListener[] logouts;
            synchronized (logoutListeners) {
                logouts = logoutListeners.toArray(new HavanaStateListener[]{});
            }
            for (HavanaStateListener logout : logouts) {
                logout.onDismiss();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Calls onReady on each change-mobile listener from a copy taken under the list's lock; an
     * exception stops the rest.
     */
    public void notifyChangeMobile() {
        Logger2.debug(TAG, "onCancelAccount: ");
        try {
            HavanaCallback[] changeMobiles;
            synchronized (changeMobileListeners) {
                changeMobiles = changeMobileListeners.toArray(new HavanaCallback[]{});
            }
            for (HavanaCallback changeMobile : changeMobiles) {
                changeMobile.onReady();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Null is ignored despite the annotation, and a listener already present (by equals) is not
     * added twice, so it is notified once per broadcast.
     */
    public void addChangeMobileListener(@NonNull HavanaCallback listener) {
        if (listener == null) {
            return;
        }
        synchronized (changeMobileListeners) {
            if (this.changeMobileListeners.contains(listener)) {
                return;
            }
            this.changeMobileListeners.add(listener);
        }
    }

    /**
     * Removes one matching entry; removing a listener that is absent does nothing.
     */
    public void removeChangeMobileListener(@NonNull HavanaCallback listener) {
        if (listener == null) {
            return;
        }
        synchronized (changeMobileListeners) {
            this.changeMobileListeners.remove(listener);
        }
    }

    /**
     * Same null and duplicate rules as addChangeMobileListener.
     */
    public void addLoginListener(@NonNull HavanaStateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (loginListeners) {
            if (this.loginListeners.contains(listener)) {
                return;
            }
            this.loginListeners.add(listener);
        }
    }

    /**
     * Same null and duplicate rules as addChangeMobileListener.
     */
    public void addAccountListener(@NonNull HavanaStateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (accountListeners) {
            if (this.accountListeners.contains(listener)) {
                return;
            }
            this.accountListeners.add(listener);
        }
    }

    public void removeAccountListener(@NonNull HavanaStateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (accountListeners) {
            this.accountListeners.remove(listener);
        }
    }

    /**
     * Same null and duplicate rules as addChangeMobileListener.
     */
    public void addLogoutListener(@NonNull HavanaStateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (logoutListeners) {
            if (this.logoutListeners.contains(listener)) {
                return;
            }
            this.logoutListeners.add(listener);
        }
    }

    public void removeLogoutListener(@NonNull HavanaStateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (logoutListeners) {
            this.logoutListeners.remove(listener);
        }
    }

    @Nullable
    public String getElemeUserId() {
        // Reads localId from the SDK's extra JSON. optString gives "" when the key is absent, so
        // null is returned only when the JSON is empty or fails to parse; for example
        // {"localId":"123"} gives "123" and {} gives "".
        String elemeLoginId = null;
        String ext = Login.getExtJson();
        HavanaLog.log(TAG, "getElemeUserId ext = ", ext);
        if (!TextUtils.isEmpty(ext)) {
            try {
                JSONObject jsonObject = new JSONObject(ext);
                elemeLoginId = jsonObject.optString("localId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HavanaLog.log(TAG, "getElemeUserId userId = ", elemeLoginId);
        return elemeLoginId;
    }

    public String getNick() {
        // A null nick from the session becomes "".
        return Login.session.getNick() == null ? "" : Login.session.getNick();
    }

    @Nullable
    public List<SerializableCookie> getExtCookies() {
        // Parses the eleExt string inside the extra JSON as a JSON array of SerializableCookie.
        // getString throws when eleExt is missing, so that case, like bad JSON, is caught and
        // tracked as a writeFail event. Returns null when there is no extra JSON, eleExt is empty,
        // or parsing fails.
        String ext = Login.getExtJson();
        if (!TextUtils.isEmpty(ext)) {
            try {
                JSONObject json = new JSONObject(ext);
                String cookieArrayStr = json.getString("eleExt");
                if (!TextUtils.isEmpty(cookieArrayStr)) {
                    return JSON.parseArray(cookieArrayStr, SerializableCookie.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HavanaUserManager.trackCookieEventWithError("writeFail", true, "eleExtJsonError");
            }
        }
        return null;
    }

    /**
     * Asks the login_fail_clear_session experiment for isNotClearSession, passing "1" as the
     * argument. Returns true when the result is "1" or has no such key, and false for any other
     * value; for example "0" makes loginReceiver call notifyLoginFailed even when the SDK said
     * clearSession "false".
     */
    public boolean shouldClearSessionOnFail() {
        Map<String, Object> args = new HashMap<>();
        args.put("isNotClearSession", "1");
        Map map_result = JarvisTools.activatedExprimentByCode("login_fail_clear_session",args);
        if(map_result.get("isNotClearSession") != null) {
            TLog.logd("havana", TAG, "Javis get memory config isNotClearSession " + map_result.get("isNotClearSession"));
            return TextUtils.equals(String.valueOf(map_result.get("isNotClearSession")),"1");
        }
        return true;
    }

    /**
     * Sends an exposure event whose first three SPM parts are fixed and whose last part is
     * spmdValue.
     */
    private void trackExpo(View view, final String spmdValue) {
        UTTrackerUtil.trackExpo(view, "", null, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "12406693";
            }

            @Override
            public String getSpmc() {
                return "cx179764";
            }

            @Override
            public String getSpmd() {
                return spmdValue;
            }
        });
    }


    /**
     * Sends one event with the broadcast's action, error code, message and login type, plus both
     * user ids, under two event names. errorCode is kept only when positive, and message and login
     * type only when non-empty; otherwise they default to 0 and "". If building the event throws,
     * only the exception message is reported, at error level.
     */
    private void reportLoginReceiver(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String loginAction = intent.getAction();
            int errorCode = 0;
            String message = "";
            String loginType = "";
            if (intent.getExtras() != null && intent.getExtras().getInt("errorCode") > 0) {
                errorCode = intent.getExtras().getInt("errorCode");
            }
            if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("message"))) {
                message = intent.getExtras().getString("message");
            }
            if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("autoLoginType"))) {
                loginType = intent.getExtras().getString("autoLoginType");
            }
            HashMap<String, String> tagsMap = new HashMap<>();
            tagsMap.put("loginType", "loginReceiver");
            HashMap<String, Object> valueMap = new HashMap<>();
            valueMap.put("loginAction", loginAction);
            valueMap.put("errorCode", errorCode);
            valueMap.put("message", message);
            valueMap.put("userid", getElemeUserId());
            valueMap.put("havanaid", Login.getUserId());
            valueMap.put("autoLoginType", loginType);
            APFAnswers.getInstance().recordTimingWithModifier("ElemeHavanaLogin", 1, valueMap, tagsMap, "Havana", LogLevel2.Info);
            APFAnswers.getInstance().recordTimingWithModifier("ELEHavanaLogin",1, valueMap, tagsMap, "Havana", LogLevel2.Info);
            HavanaLog.log(TAG, "loginReceiver loginType = loginReceiver, loginAction = ", loginAction,
                    "errorCode = " + errorCode,
                    "message:" + message,
                    "userid:" + getElemeUserId(),
                    "havanaid" + Login.getUserId());
        } catch (Exception e) {
            HashMap<String, Object> valueMap = new HashMap<>();
            valueMap.put("errorMessage", e.getMessage());
            APFAnswers.getInstance().recordTimingWithModifier("ElemeHavanaLogin", 1, valueMap, null, "Havana", LogLevel2.Error);
            APFAnswers.getInstance().recordTimingWithModifier("ELEHavanaLogin", 1, valueMap, null, "Havana", LogLevel2.Error);
        }
    }

    /**
     * Tags the result with the login type stored earlier through LoginRiskControl.saveLoginType,
     * "UNKOWN" when it matches none of the listed types, and adds page=newPage when the new login
     * strategy is on.
     */
    private void reportLoginResult(int result, Intent intent) {
        LoginRiskControl.LoginType2 loginType = LoginRiskControl.getLoginType();
        HashMap<String, String> tagsMap = new HashMap<>();
        tagsMap.put("loginType", "loginReceiver");
        if (loginType == LoginRiskControl.LoginType2.PWD_LOGIN) {
            tagsMap.put("type", "pwdLogin");
        } else if (loginType == LoginRiskControl.LoginType2.SMS_LOGIN) {
            tagsMap.put("type", "phoneLogin");
        } else if (loginType == LoginRiskControl.LoginType2.THIRD_PLATFORM_LOGIN) {
            tagsMap.put("type", "platformLogin");
        } else if (loginType == LoginRiskControl.LoginType2.ONE_KEY_LOGIN) {
            tagsMap.put("type", "onekeyLogin");
        } else if (loginType == LoginRiskControl.LoginType2.AUTO_LOGIN) {
            tagsMap.put("type", "autoLogin");
        } else if (loginType == LoginRiskControl.LoginType2.BIOMETRIC_LOGIN) {
            tagsMap.put("type", "biometricLogin");
        } else {
            tagsMap.put("type", "UNKOWN");
        }
        if (LoginStrategyDowngrade.getInstance().isNewLoginStrategy()) {
            tagsMap.put("page", "newPage");
        }

        HashMap<String, Object> valueMap = new HashMap<>();
        // The intent's action, error code, message, login type and both user ids are read with the
        // same defaults as reportLoginReceiver and written to HavanaLog; a failure while reading
        // them is ignored.
        if (intent != null) {
            try {
                String loginAction = intent.getAction();
                int errorCode = 0;
                String message = "";
                String loginType2 = "";
                if (intent.getExtras() != null && intent.getExtras().getInt("errorCode") > 0) {
                    errorCode = intent.getExtras().getInt("errorCode");
                }
                if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("message"))) {
                    message = intent.getExtras().getString("message");
                }
                if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("autoLoginType"))) {
                    loginType2 = intent.getExtras().getString("autoLoginType");
                }
                valueMap.put("loginAction", loginAction);
                valueMap.put("errorCode", errorCode);
                valueMap.put("message", message);
                valueMap.put("userid", getElemeUserId());
                valueMap.put("havanaid", Login.getUserId());
                valueMap.put("autoLoginType", loginType2);
                HavanaLog.log(TAG, "loginReceiver loginType = loginReceiver, loginAction = ", loginAction,
                        "errorCode = " + errorCode,
                        "message:" + message,
                        "userid:" + getElemeUserId(),
                        "havanaid" + Login.getUserId());
            } catch (Exception e) {
            }
        }

        APFAnswers.getInstance().recordTimingWithModifier("ElemeHavanaLogin", result, null, tagsMap, "Havana", LogLevel2.Info);
    }

    /**
     * Records which login method was invoked; an empty type records nothing.
     */
    private void reportLoginMethod(String type) {
        try {
            if (TextUtils.isEmpty(type)) {
                return;
            }
            HashMap<String, String> tagsMap = new HashMap<>();
            tagsMap.put("type", "login");

            HashMap<String, Object> valueMap = new HashMap<>();
            valueMap.put("methodType", type);

            APFAnswers.getInstance().recordTimingWithModifier("HavanaMethod", 1, valueMap, tagsMap, "Havana", LogLevel2.Info);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false only when the success broadcast carries auto_login_timer equal to "1", the
     * marker autoLoginOnTimer puts in its Bundle; any other value, or no extras, gives true.
     */
    private boolean shouldNotifyLogin(Intent intent) {
        if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("auto_login_timer")) && "1".equals(intent.getExtras().getString("auto_login_timer"))) {
            TLog.logd("havana", TAG, "AutoLoginTimerNotifyIntercept");
            //自动登录定时器登录成功不通知监听器
            return false;
        }
        return true;
    }

    /**
     * 获取上次登录的用户手机号和指纹id
     */
    public static BiometricInfo getBiometricInfo() {
        // Returns the last biometric account's id and mobile, plus its stored fingerprint token
        // when SecurityGuardManagerWraper has a non-empty one. Returns null when there is no
        // account, it has no biometricId, or any Throwable occurs.
        try {
            HistoryAccount historyAccount = LoginUiUtils.getBiometricAccount();
            if (historyAccount != null && historyAccount.biometricId != null) {
                BiometricInfo biometricInfo = new BiometricInfo();
                biometricInfo.setBiometricId(historyAccount.biometricId);
                biometricInfo.setMobile(historyAccount.mobile);

                String biometricToken = SecurityGuardManagerWraper.getFingerValue(historyAccount.biometricId);
                if (!TextUtils.isEmpty(biometricToken)) {
                    biometricInfo.setBiometricToken(biometricToken);
                }
                return biometricInfo;
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * 是否新登录策略
     */
    public static boolean isNewLoginStrategy2() {
        // Static wrappers over the SDK's strategy switches, for callers that do not hold the
        // instance.
        return LoginStrategyDowngrade.getInstance().isNewLoginStrategy();
    }

    /**
     * 是否开启指纹登录
     */
    public static boolean isOpenFinger2() {
        return LoginStrategyDowngrade.getInstance().isOpenFinger();
    }


    /**
     * 检测设备是否支持指纹
     */
    public static boolean isFingerprintAvailable2() {
        // Same two-lookup check that checkFingerprintLogin runs on its worker thread.
        return ServiceFactory.getService(FingerprintService.class) != null && ServiceFactory.getService(FingerprintService.class).isFingerprintAvailable();
    }

    /**
     * Clears the recent-login cache only under the new login strategy; otherwise does nothing.
     */
    public static void clearRecentLoginCache() {
        if (LoginStrategyDowngrade.getInstance().isNewLoginStrategy()) {
            RecentLoginPresenter.clearRecentLoginCache();
        }
    }

    public void release() {
    }


    /**
     * Holder class for the lazily created singleton returned by getInstance.
     */
    static class InstanceHolder {
        static HavanaLoginManager INSTANCE = new HavanaLoginManager();
    }
}
