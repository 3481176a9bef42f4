/*
 * Connects the app to the Havana login SDK and fans its results out to the rest of the app through
 * a single lazily created instance. Callers set the context, app key, ttid and environment, then
 * call initialize once; it registers a broadcast receiver, installs the custom login pages and
 * provider, starts Login, and arms a foreground-only auto-login timer. Public methods start a
 * login (one-key, SMS, token, third-party, fingerprint), a logout or scene navigation. The SDK
 * reports outcomes by broadcast, and the receiver maps each action to a notify method that calls
 * every registered PageStateListener or Task2. Tracking helpers record events and never let their
 * own exceptions escape.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.AppCookieManager;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.deferred.DeferredTaskQueue;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.havana.biz.HavanaUserManager;
import me.ele.havana.cookies.SerializableCookie;
import me.ele.havana.fragment.MagexSnsToSnsLoginFragment;
import me.ele.havana.fragment.ui.EleFingerLoginFragment;
import me.ele.havana.fragment.ui.EleOneKeyLoginFragment;
import me.ele.havana.fragment.ui.ElePasswordLoginFragment;
import me.ele.havana.fragment.ui.EleSmsLoginFragment;
import me.ele.havana.fragment.ui.LoginUiHelper;
import me.ele.havana.fragment.ui.model.BiometricInfo;
import me.ele.havana.other.ExtlinkManager;
import me.ele.havana.ucc.UccLoginHandler;
import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.AutoLoginTimer;
import me.ele.havana.utils.HavanaLog;
import me.ele.havana.utils.LoginRiskControlUtils;
import me.ele.havana.utils.OrangeConfigUtils2;
import me.ele.havana.utils.PhoneNetTypeUtils;
import me.ele.havana.utils.PwdSaveHelper;
import me.ele.jvsabtest.JarvisTools;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.model.CompletionListener;
import me.ele.service.account.model.LoginObserver;
import me.ele.service.account.model.RequestCallback;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

/**
 * 登录管理类
 *
 * <p>该类封装登录账号相关方法
 */
@SuppressWarnings("unchecked")
public final class HavanaManager {

    /**
     * Tag used by every HavanaLog, LogUtil2 and TLog call in this class, so log filters can match
     * on one string.
     */
    private static final String TAG = "HavanaManager";
    /**
     * Passed to setSite on the login provider before Login.init, so the SDK runs under this site
     * id.
     */
    private static final int SITE_ID = 25;

    /**
     * One-shot guard for initLoginAppearance: compareAndSet(0, 1) succeeds only for the first
     * caller, so repeated calls do not reinstall the page extensions.
     */
    private static final AtomicInteger appearanceInitialized = new AtomicInteger(0);
    private static final AtomicInteger pendingCounter = new AtomicInteger(0);
    /**
     * One-shot guard for initExtlink, using the same compareAndSet(0, 1) pattern as
     * appearanceInitialized.
     */
    private static final AtomicInteger extlinkInitialized = new AtomicInteger(0);

    /**
     * appKey, ttid, envType and context are set through the chained setters and read by
     * initLoginProvider, so they must be set before initialize calls Login.init.
     */
    private String appKey;
    private String ttid;
    private LoginEnvType envType;
    private Context context;
    /**
     * Pending completion from autoLogin. completeLoginCallback fires it once and then clears it. A
     * second autoLogin call before any broadcast replaces the earlier listener, which then never
     * fires.
     */
    private CompletionListener loginCallback;

    /**
     * The three PageStateListener lists get the same callbacks in the same order: login, then
     * session, then auth. Each list is guarded by synchronizing on itself and copied to an array
     * before dispatch.
     */
    private final List<PageStateListener> loginListeners = new ArrayList<>();
    private final List<PageStateListener> sessionListeners = new ArrayList<>();
    private final List<PageStateListener> authListeners = new ArrayList<>();
    /**
     * Listeners run only by notifyMobileChanged, after a mobile-change broadcast.
     */
    private final List<Task2> accountChangeListeners = new ArrayList<>();


    /**
     * 接受SDK登录的回调消息
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        // Runs for every broadcast the login helper delivers to this receiver. A pending autoLogin
        // completion is released first, even when the intent is null or the action needs no other
        // handling.
        @Override
        public void onReceive(Context context, Intent intent) {
            completeLoginCallback();
            if (intent == null) return;
            // The action string must be one of the LoginAction constant names; Enum.valueOf throws
            // for any other string, and for null.
            LoginAction action = LoginAction.valueOf(intent.getAction());
            // Logs the raw action, error code, message and user ids before the switch, so every
            // action is recorded whichever branch runs.
            trackLoginReceiver(intent);
            switch (action) {
                case NOTIFY_LOGIN_SUCCESS: {
                    PwdSaveHelper.showSaveResultToast(context);
                    // Listeners get onToggle(false) when the broadcast carries auto_login_timer =
                    // "1" (the key autoLoginOnTimer puts in its bundle), and onToggle(true)
                    // otherwise.
                    notifyLoginSuccess(shouldHandleBroadcast(intent));
                    // Stores the success time in Hawk under last_sid_date as epoch milliseconds.
                    Hawk.put("last_sid_date", System.currentTimeMillis());
                    AccountTracker.logWithCode("ElemeAccountLogin", 5, "success");
                    AccountTracker.logDetail("ElemeAccountLogin", "success");
                    APFAnswers.getInstance().trackTimingWithBuilder("ElemeHavanaLogin", 1L, null, null, "Havana", LogLevel2.Info);
                    trackLoginResult(1,intent);
                    // A success whose extras carry loginType "alipay" also records an exposure
                    // with spmd dx258052.
                    if (intent.getExtras() != null && "alipay".equals(intent.getExtras().getString("loginType"))) {
                        trackLoginExposure(null, "dx258052");
                    }
                    break;
                }
                case NOTIFY_LOGIN_CANCEL:
                    notifyLoginCancel();
                    AccountTracker.logWithCode("ElemeAccountCancelLogin", 5, "cancel");
                    AccountTracker.logDetail("ElemeAccountCancelLogin", "cancel");
                    break;
                case NOTIFY_LOGIN_FAILED: {
                    /***
                     * 控制是否注销Session
                     * clearSession
                     */
                    String clearSession = intent.getExtras() != null ? intent.getExtras().getString("clearSession") : "";
                    // Listeners are notified unless both conditions hold: the extras say
                    // clearSession = "false" and shouldClearSessionOnLoginFail returns true.
                    // Example: clearSession "false" with the experiment returning "1" or absent
                    // logs notclearSession. clearSession "false" with the experiment returning
                    // "0", or any other clearSession value, calls notifyLoginFailed.
                    if (!"false".equals(clearSession) || !shouldClearSessionOnLoginFail()) {
                        notifyLoginFailed();
                    } else {
                        HavanaLog.log(TAG, "notclearSession");
                        AccountTracker.logWithCode("ElemeAccountLogin", 5, "notclearSession");
                    }

                    // These failure counters run whichever way the clearSession decision went.
                    AccountTracker.logWithCode("ElemeAccountLogin", 5, "failed");
                    AccountTracker.logKeyed("ElemeAccountLogin", "failed", "failed");
                    APFAnswers.getInstance().trackTimingWithBuilder("ElemeHavanaLogin", 0L, null, null, "Havana", LogLevel2.Info);
                    trackLoginResult(0,intent);
                    // getInt returns 0 when errorCode is missing, so only an explicit 201 records
                    // the dx258060 exposure.
                    if (intent.getExtras() != null && intent.getExtras().getInt("errorCode") == 201) {
                        trackLoginExposure(null, "dx258060");
                    }

                    break;
                }
                case NOTIFY_LOGOUT:
                    // The NOTIFY_LOGOUT broadcast is where listeners hear of a logout; logout()
                    // itself only starts the SDK call on a background thread.
                    notifyLogout();
                    AccountTracker.logWithCode("ElemeAccountLogout", 5, "logout");
                    AccountTracker.logInfo("ElemeAccountLogout", "logout:complete");
                    break;
                case WEB_ACTIVITY_CANCEL:
                    notifyWebActivityCancel();
                    AccountTracker.logWithCode("ElemeAccountModifyPassword", 5, "cancel");
                    break;
                case NOTIFY_CHANGE_PASSWORD_SUCCESS:
                    // Both NOTIFY_CHANGE_PASSWORD_SUCCESS and WEB_ACTIVITY_SKIP end in
                    // notifyPasswordChanged; they differ only in the tracked code, success or
                    // skip.
                    notifyPasswordChanged();
                    AccountTracker.logWithCode("ElemeAccountModifyPassword", 5, "success");
                    break;
                case WEB_ACTIVITY_SKIP:
                    notifyPasswordChanged();
                    AccountTracker.logWithCode("ElemeAccountModifyPassword", 5, "skip");
                    break;
                case NOTIFY_H5_CANCEL_SITE_ACCOUNT_SUCCESS:
                    notifyCancelAccount();
                    AccountTracker.logWithCode("ElemeAccountLogoff", 5, "");
                    break;
                case NOTIFY_CHANGE_MOBILE_SUCCESS:
                    notifyMobileChanged();
                    AccountTracker.logWithCode("ElemeChangeMobile", 5, "");
                    break;
                // Any other LoginAction constant is only counted with an empty detail, and no
                // listener is told.
                default:
                    AccountTracker.logWithCode("ElemeAccountLogin", 5, "");
                    break;
            }
        }
    };

    /**
     * Private so the only instance is the one InstanceHolder creates.
     */
    private HavanaManager() {
    }

    public static HavanaManager getInstance() {
        // The holder class is first loaded on the first call here, and JVM class initialisation
        // creates the single instance exactly once, without explicit locking.
        return InstanceHolder.instance;
    }

    /**
     * The setters return this so they can be chained before initialize; nothing here checks that
     * they were called.
     */
    public HavanaManager setContext(@NonNull Context context) {
        this.context = context;
        return this;
    }

    public HavanaManager setAppKey(@NonNull String appKey) {
        this.appKey = appKey;
        return this;
    }

    public HavanaManager setTtid(@NonNull String ttid) {
        this.ttid = ttid;
        return this;
    }

    public HavanaManager setEnvType(LoginEnvType envType) {
        this.envType = envType;
        return this;
    }

    /**
     * 在Application初始化时调用一次就好
     */
    public void initialize() {
        // 注册登录广播接收器，在上面的BroadcastReceiver中接受SDK的回调消息
        LoginBroadcastHelper.registerLoginReceiver(context, loginReceiver);
        // The receiver is registered before Login.init runs in initLoginProvider, so broadcasts
        // sent during SDK start-up already reach it. SessionConfig is initialised before
        // scheduleAutoLogin reads its interval.
        initTracking();
        initLoginAppearance();
        initLoginProvider();
        OrangeConfigUtils2.SessionConfig.init();
        scheduleAutoLogin();
        registerLifecycleCallbacks();
        // initLoginAppearance and initExtlink carry their own once-only guards; the other steps
        // run again if initialize is called twice.
        initExtlink();
    }

    private void initTracking() {
        // Runs before the UT tracker is installed, so isNewLoginStrategy reads the initialised
        // state wherever it is queried later in this class.
        LoginStrategyDowngrade.getInstance().initNewLoginStrategy();

        // Forwards the SDK's page appear, disappear and spm events to AccountTracker unchanged, so
        // SDK pages report through the app's own tracker.
        LoginUTManager.getInstance().setUTTracker(new LoginUTManager.UTTrackListener() {
            @Override
            public void pageAppear(Object o, String s) {
                AccountTracker.pageAppear(o, s);
            }

            @Override
            public void pageDisappear(Object o, String s) {
                AccountTracker.pageDisappear(o, s);
            }

            @Override
            public void trackUT(boolean b, String s, @NonNull String s1, @NonNull String s2, @NonNull String s3, @NonNull String s4, @NonNull String s5, @Nullable Map<String, String> map) {
                AccountTracker.trackSpmFull(b, s, s1, s2, s3, s4, s5, map);
            }
        });
    }

    private void registerLifecycleCallbacks() {
        // Ties the auto-login timer to app visibility: cancelled when the app goes to the
        // background, and on return to the foreground an immediate check runs, then the timer is
        // scheduled again.
        BaseApplication.get().registerApplicationLifecycleCallbacksForApp(new BaseApplication.ApplicationLifecycleAdapter() {

            @Override
            public void onApplicationEnter(Activity app, Bundle savedInstanceState) {
                super.onApplicationEnter(app, savedInstanceState);
                // Prefetches recent-login data when the app is entered, so the login pages can use
                // it later.
                requestRecentLoginData2();
            }

            @Override
            public void onApplicationBroughtToBackground(Activity activity) {
                super.onApplicationBroughtToBackground(activity);
                HavanaLog.log(TAG, "lifecycleListenerAutoLogin onApplicationBroughtToBackground");
                AutoLoginTimer.getInstance().cancel();
            }

            @Override
            public void onApplicationBroughtToForeground(Activity activity, long bindApplicationTime) {
                super.onApplicationBroughtToForeground(activity, bindApplicationTime);
                HavanaLog.log(TAG, "lifecycleListenerAutoLogin onApplicationBroughtToForeground");
                // The immediate check covers a session that expired while the timer was cancelled
                // in the background, before the next interval starts.
                autoLoginOnTimer();
                scheduleAutoLogin();
            }
        });
    }



    private void initExtlink() {
        if (extlinkInitialized.compareAndSet(0, 1)) {
            ExtlinkManager.getInstance().init();

        }
    }

    private void requestRecentLoginData2() {
        final AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        // Runs only under the new login strategy, and only when nobody is logged in or the
        // AccountFacade service is missing.
        if (LoginStrategyDowngrade.getInstance().isNewLoginStrategy() && (accountFacade == null || !accountFacade.isLoggedIn())) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        HistoryAccount account = LoginUiHelper.getFingerprintAccount();
                        // The account may be null when no fingerprint account is stored. 4 * 1000,
                        // i.e. 4000, is passed with it. The result callback is empty, so this call
                        // only warms the presenter's cache. Any Throwable is printed rather than
                        // thrown to the executor.
                        new RecentLoginPresenter().requestRecentLoginData(account, 4 * 1000, new RecentLoginPresenter.OnRequestCallBack() {
                            @Override
                            public void onFinish(RecentLoginData recentLoginData) {

                            }
                        });
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                }
            };
            // 队列已关闭或未能入队时直接执行
            if (DeferredTaskQueue.getInstance().isClosed()) {
                TaskCoordinator.execute(task);
            } else if (!DeferredTaskQueue.getInstance().enqueue("mtop.alsc.user.account.query.getLatestLoginAccountByDevice", task)) {
                TaskCoordinator.execute(task);
            }
        }

    }

    /**
     * Starts a silent, UI-less login only when the session will not stay valid for the configured
     * margin and a user id is still stored. getSessionValidDvalue is multiplied by 60, so a value
     * of 10 checks validity 600 seconds ahead.
     */
    public void autoLoginOnTimer() {
        if (!Login.checkSessionValidWithMinusSeconds(OrangeConfigUtils2.SessionConfig.getSessionValidDvalue() * 60) && !TextUtils.isEmpty(Login.getUserId())) {
            trackAutoLogin(false, "autoLoginTimer");

            Bundle bundle = new Bundle();
            // auto_login_timer = "1" is the marker that shouldHandleBroadcast looks for to pass
            // false to success listeners for this login.
            bundle.putString("auto_login_timer", "1"); // 自动登录
            bundle.putString("autoLoginType", "autoLoginTimer");
            Login.login(false, bundle);
            AccountTracker.logWithCode("ElemeAccountLogin", 5, "HavanaManager:start:autoLoginTimer");
        }
    }

    private void scheduleAutoLogin() {
        HavanaLog.log(TAG, "recycleAutoLogin");
        // The configured interval is in minutes and is turned into milliseconds: 30 becomes 30 *
        // 1000 * 60 = 1,800,000 ms. The callback is set on the timer that schedule returns.
        AutoLoginTimer.getInstance()
                .schedule(OrangeConfigUtils2.SessionConfig.getAutoLoginLifecircleInterval() * 1000 * 60)
                .setCallback(new AutoLoginTimer.TimerCallback() {
                    @Override
                    public void onTimeout() {
                        HavanaLog.log(TAG, "recycleAutoLogin schedule");
                        autoLoginOnTimer();
                    }
                });
    }

    /**
     * 设置自定义的登录界面
     */
    public void initLoginAppearance() {
        // Only the first call installs the extensions. They replace the SDK's password, SMS,
        // one-key, fingerprint and SNS-to-SMS pages with the app's fragments, and set the toolbar
        // flags and the UCC handler class.
        if (appearanceInitialized.compareAndSet(0, 1)) {
            final LoginApprearanceExtensions extensions = new LoginApprearanceExtensions();
            extensions.setFullyCustomizeLoginFragment(ElePasswordLoginFragment.class); // 密码登录
            extensions.setFullyCustomizeMobileLoginFragment(EleSmsLoginFragment.class); // 短信登录
            extensions.setFullyCustomizedOneKeyLoginFragment(EleOneKeyLoginFragment.class);
            extensions.setFingerFragment(EleFingerLoginFragment.class);
            extensions.setNeedToolbar(true);
            extensions.setNeedLoginToolbar(false);
            extensions.setUccHelper(UccLoginHandler.class);
            extensions.setFullyCustomizedSNSToSMSLoginFragment(MagexSnsToSnsLoginFragment.class);
            AliUserLogin.setLoginAppreanceExtions(extensions);
        }
    }

    /**
     * 登录provider
     */
    private void initLoginProvider() {
        // Anonymous provider that answers the SDK's configuration queries; it is handed to
        // Login.init together with the stored appKey, ttid and envType.
        final DefaultTaobaoAppProvider defaultTaobaoAppProvider = new DefaultTaobaoAppProvider() {

            @Override
            public String getAuthSDKInfo() {
                // Returns one of two fixed strings, chosen by DebugConfig.DEBUG, after logging the
                // flag.
                HavanaLog.log(TAG, "BaseBuildConfig.DEBUG" + DebugConfig.DEBUG);
                if (DebugConfig.DEBUG) {
                    return "JQ+HtAONTCZ5+Hl/FtE0t64uq4JB2Ah5SZ6R7n9TXssw1/whp3sjYs+xnLWjVBNaliImT2lrVD+bW5GgHvimJc3tNQzcbSXdoJ72ALRI+TkD8lWsg5cjEKP0KjwUD79z6BMnfu+XSfLa5UfS1/f1oc9HktEzS4Ed1oo03/OTJwfRcILrvPE17wZQD8PcVGMkm4qCQD2maHH2Mu6gbTIafspRm2GLoiO87l/WQWN44AUIDlY1JpQmUDUCa7VXYXsUGimW46ekFp3INbHJpn1XyynoJeMRCuH8";
                }
                return "fWEHXRO4AFGk8RjyMMDVj/JOjoiA0VXriyYGxwbYAUVwI4TYkKts9iwQd2NiTutzW7SScwidJ5/oiGPMSOTbgaOKWln+XaKLKS6wjzI1xcoP9LJTnlsOOqF9TWv4GQYmh4H0LbwYFhHICYhukI72/2TvkRia6dWMx/5IoW60GnN+cWqpansNtbHbXCC3zM71w+FHo4/fq1HM72kbGUFrhwpNy0Lv6/JMFULDdcq8yquFs9jCDtrFfcs25NaPbI1rZJ0f+CSSgIy1q5xwxsCST5ix1ImYaCYd";
            }

            @Override
            public boolean alwaysSMSLoginPriority() {
                // Tells the SDK to prefer SMS login.
                return true;
            }

            @Override
            public String getDailyDomain() {
                // The provider supplies one gateway host each for the daily, pre and online
                // environments.
                return "daily-gateway.example";
            }

            @Override
            public int getMaxHistoryAccount() {
                // At most one history account is kept by the SDK.
                return 1;
            }

            @Override
            public String getOnlineDomain() {
                return "online-gateway.example";
            }

            @Override
            public String getPreDomain() {
                return "pre-gateway.example";
            }

            @Override
            public int getSmsLength() {
                // SMS codes are 4 digits long.
                return 4;
            }

            @Override
            public boolean isNeedUpdateUTAccount() {
                return false;
            }

            @Override
            public boolean isRecommendPageFirst() {
                return true;
            }

            @Override
            public void openPage(String s) {
                // Page links the SDK asks to open are routed through ExtlinkManager, which
                // initExtlink sets up during initialize.
                ExtlinkManager.getInstance().goPage(s);
            }

            @Override
            public boolean supportOneKeyLogin() {
                // 三网一键登录 abtest
                return LoginSwitch.isInABTestRegion("onekey_login_percent_v2", Integer.MAX_VALUE);
            }
        };
        // The provider flags are set before Login.init reads them: both SSO guides on, not the
        // host app of that SDK, no history fragment, and site SITE_ID.
        defaultTaobaoAppProvider.setNeedTaobaoSsoGuide(true);
        defaultTaobaoAppProvider.setNeedAlipaySsoGuide(true);
        defaultTaobaoAppProvider.setIsTaobaoApp(false);
        defaultTaobaoAppProvider.setShowHistoryFragment(false);
        defaultTaobaoAppProvider.setSite(SITE_ID);
        Login.init(context, appKey, ttid, envType, defaultTaobaoAppProvider);
        // if user is login, init mtop sdk.
        if (Login.checkSessionValid()) {
            Mtop.instance(DataProviderFactory.getApplicationContext()).registerSessionInfo(Login.getSid(), Login.getUserId());
        }
    }

    public static void initUcc() {
        // Static pass-through to HavanaSubApplication.initUCC; it does not touch this instance.
        HavanaSubApplication.initUCC();
    }

    /***
     * 一键登录
     */
    public void oneKeyLogin() {
        // The login UI is shown (true). The outcome arrives later as a broadcast, not as a return
        // value.
        trackLoginStart(true, "OneKeyLogin");
        Bundle bundle = new Bundle();
        // autoLoginType travels in the login bundle; trackLoginReceiver and trackLoginResult read
        // it back from the broadcast extras when the SDK includes it.
        bundle.putString("pageLoginType", "pageOnekeyLogin");
        bundle.putString("autoLoginType", "OneKeyLogin"); // 记录是否自动登录发起
        Login.login(true, bundle);
        AccountTracker.logWithCode("ElemeAccountLogin", 5, "HavanaManager:start");
    }

    /**
     * 短信登录
     */
    public void smsLogin() {
        trackLoginStart(true, "smsLogin");
        Bundle bundle = new Bundle();
        bundle.putString("pageLoginType", "pageOnekeyLogin");
        bundle.putString("autoLoginType", "smsLogin"); // 记录是否自动登录发起
        // The same one-key page type as oneKeyLogin, with firstShowLoginType asking the page to
        // show the SMS form first.
        bundle.putString("firstShowLoginType", "pageSmsLogin"); // 首先展现哪种登录方式
        Login.login(true, bundle);
        AccountTracker.logWithCode("ElemeAccountLogin", 5, "HavanaManager:start");
    }

    public void wailianLogin() {
        trackLoginStart(true, "wailianLogin");
        Bundle options = new Bundle();
        // Shows the login UI with launchPassGuideFragment set, tagged wailianLogin.
        options.putBoolean("launchPassGuideFragment", true);
        options.putString("autoLoginType", "wailianLogin");
        Login.login(true, options);

        AccountTracker.logWithCode("ElemeAccountLogin", 5, "HavanaManager:start_wailianLogin");
    }

    /**
     * Records the caller's login/session state at the moment a UI login starts. If AccountFacade
     * is missing, the NPE is swallowed and nothing is recorded.
     */
    private void trackLoginStart(boolean showLoginUI, String loginType) {
        try {
            Map<String, String> tags = new HashMap<String, String>();
            tags.put("loginType", "loginLogin");

            AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
            boolean isEleLogin = accountFacade.isLoggedIn();
            boolean isHavanaLogin = Login.checkSessionValid();
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("type", loginType);
            args.put("showLoginUI", showLoginUI);
            args.put("isEleLogin", isEleLogin);
            args.put("isHavanaLogin", isHavanaLogin);
            APFAnswers.getInstance().trackTimingWithBuilder("ELEHavanaLogin",
                    1L, args, tags, "Havana", LogLevel2.Info);
        } catch (Exception e) {
        }

    }

    /**
     * Same payload as trackLoginStart, but tagged loginType = autoLogin for logins started without
     * UI.
     */
    private void trackAutoLogin(boolean showLoginUI, String loginType) {
        try {
            Map<String, String> tags = new HashMap<String, String>();
            tags.put("loginType", "autoLogin");
            AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
            boolean isEleLogin = accountFacade.isLoggedIn();
            boolean isHavanaLogin = Login.checkSessionValid();
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("type", loginType);
            args.put("showLoginUI", showLoginUI);
            args.put("isEleLogin", isEleLogin);
            args.put("isHavanaLogin", isHavanaLogin);
            APFAnswers.getInstance().trackTimingWithBuilder("ELEHavanaLogin",
                    1L, args, tags, "Havana", LogLevel2.Info);
        } catch (Exception e) {
        }
    }

    /**
     * 根据token登录
     *
     * @param token 待登录的token
     */
    public void autoLoginWithEleToken(String token) {
        trackAutoLogin(false, "eleLogin");

        // outter_login_token with type "ele" asks the SDK to log in with an external token. The
        // result again comes back through the receiver.
        Bundle outerOptions = new Bundle();
        outerOptions.putString("outter_login_token", token);
        outerOptions.putString("outter_login_token_type", "ele");
        outerOptions.putString("autoLoginType", "eleLogin");
        Login.login(false, outerOptions); // 后台自动登录不用传, 登录页的传true
        AccountTracker.logWithCode("ElemeAccountLogin", 5, "HavanaManager:start:token");
    }

    public void autoLoginIfExpired() {
        // 检查Session有效性
        if (!Login.checkSessionValidWithMinusSeconds(OrangeConfigUtils2.SessionConfig.getSessionValidDvalue() * 60) && !TextUtils.isEmpty(Login.getUserId())) {
            trackAutoLogin(false, "autoLoginNew");
            Bundle bundle = new Bundle();
            bundle.putString("autoLoginType", "autoLoginNew"); // 记录是否自动登录发起
            // Type 5 is saved before logging in, so trackLoginResult can read it back through
            // getLoginType when the result broadcast arrives.
            LoginRiskControlUtils.saveLoginType(5);
            Login.login(false, bundle); // 后台自动登录不用传, 登录页的传true
            AccountTracker.logWithCode("ElemeAccountLogin", 5, "HavanaManager:start:autoLoginNew");
        } else {
            UTAnalytics.getInstance().updateUserAccount(getNick(), getElemeUserId(), "");
        }
    }

    public void autoLogin(CompletionListener completionListener) {
        // The listener is stored first, so the receiver can release it when this login's broadcast
        // arrives.
        loginCallback = completionListener;
        // 检查是否登录过
        if (!Login.checkSessionValid() && !TextUtils.isEmpty(Login.getUserId())) {
            LoginRiskControlUtils.saveLoginType(5);
            trackAutoLogin(false, "autoLogin");
            Bundle bundle = new Bundle();
            bundle.putString("autoLoginType", "autoLogin"); // 记录是否自动登录发起
            Login.login(false, bundle); // 后台自动登录不用传, 登录页的传true
            AccountTracker.logWithCode("ElemeAccountLogin", 5, "HavanaManager:start:autoLogin");
        } else {
            completeLoginCallback();
        }
    }

    private void completeLoginCallback() {
        // Read into a local, invoked, then cleared, so a listener fires at most once per autoLogin
        // call.
        CompletionListener callback = loginCallback;
        if (callback != null) {
            callback.onComplete();
            loginCallback = null;
        }
    }

    /**
     * 根据统一码引导用户到某个页面
     *
     * @param context 需要携带的Context对象
     * @param scene   引导的页面的统一码
     */
    public void navigateByScene(Context context, String scene) {
        // Tracking runs before navigation, so the event is recorded even if navigation fails.
        trackNavByScene(scene, null);
        Login.navByScene(context, scene);
        AccountTracker.logWithCode("ElemeAccountUCCLogin", 5, "HavanaManager:navByScene=" + scene);
    }

    /**
     * 根据统一码引导用户到某个页面
     *
     * @param context 需要携带的Context对象
     * @param scene   引导的页面的统一码
     * @param params  需要透传给ucc的参数
     */
    public void navigateByScene(Context context, String scene, Map<String, Object> params) {
        // The caller's params are passed on to the SDK and also merged into the tracked args.
        trackNavByScene(scene, params);
        Login.navByScene(context, scene, params);
        AccountTracker.logWithCode("ElemeAccountUCCLogin", 5, "HavanaManager:navByScene=" + scene + "=>" + params);
    }

    private void trackNavByScene(String scene, Map<String, Object> params) {
        try {
            Map<String, String> tags = new HashMap<String, String>();
            tags.put("type", "navByScene");

            Map<String, Object> args = new HashMap<String, Object>();
            args.put("scene", scene);
            // putAll runs after scene is set, so a params entry keyed "scene" replaces the scene
            // value in the tracked event.
            if (params != null && params.size() > 0) {
                args.putAll(params);
            }
            APFAnswers.getInstance().trackTimingWithBuilder("HavanaMethod",
                    1L, args, tags, "Havana", LogLevel2.Info);

        } catch (Exception e) {
        }
    }

    /**
     * 登出系统
     */
    public void logout() {
        // Login.logout runs on a named background thread, followed by expiring the x5sec cookie.
        // The start log below therefore runs before the logout finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Login.logout();
                expireCookie("x5sec", "https://app.example");
            }
        }, "Loginlogout").start();
        AccountTracker.logWithCode("ElemeAccountLogout", 5, "HavanaManager:start");
        AccountTracker.logInfo("ElemeAccountLogout", "logout:start");
    }

    /**
     * Builds a cookie with the given name and domain, path "/" and an empty value, and asks
     * LoginCookieUtils to expire it.
     */
    private void expireCookie(String key, String domain) {
        LoginCookie cookie = new LoginCookie();
        cookie.name = key;
        cookie.domain = domain;
        cookie.path = "/";
        cookie.value = "";
        LoginCookieUtils.expiresCookies(cookie);
        try {
            // The string form of the expired cookie is also synced into the app cookie store for
            // the domain, and the WebView CookieManager is flushed so the change reaches storage.
            // Failures are only printed.
            AppCookieManager cookieManager = AppCookieManager.getInstance();
            ArrayList<String> cookies = new ArrayList<>();
            cookies.add(cookie.toString());
            cookieManager.syncCookies(domain, cookies);
            CookieManager.getInstance().flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取havana账号Id
     *
     * @return 账号Id
     */
    public String getUserId() {
        // The SDK's Havana user id, which differs from the localId returned by getElemeUserId.
        return Login.getUserId();
    }

    public SessionManager getSessionManager() {
        // Returns null when Login.session is unset or is not a SessionManager.
        if (Login.session instanceof SessionManager) {
            return (SessionManager) Login.session;
        }
        return null;
    }

    private void trackLoginMethod(String methodType) {
        try {
            // Empty method types are dropped without an event.
            if (TextUtils.isEmpty(methodType)) return;

            Map<String, String> tags = new HashMap<String, String>();
            tags.put("type", "login");
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("methodType", methodType);
            APFAnswers.getInstance().trackTimingWithBuilder("HavanaMethod",
                    1L, args, tags, "Havana", LogLevel2.Info);
        } catch (Exception e) {
        }
    }

    /**
     * 淘宝登录
     */
    public void loginWithTaobao(@NonNull Activity activity) {
        trackLoginMethod("taobaoLogin");
        // Tracking runs first. Sign-in is then handed to SNSAuth for that platform, and the result
        // comes back through the SDK.
        SNSAuth.signIn(SNSPlatform.PLATFORM_TAOBAO, activity);
        AccountTracker.logWithCode("ElemeAccountUCCLogin", 5, "HavanaManager:taobaoLogin");
    }

    public void loginWithTaobao(@NonNull Fragment fragment) {
        // The Fragment overloads pass getActivity(), which is null when the fragment is detached.
        loginWithTaobao(fragment.getActivity());
    }

    /**
     * 支付宝登录
     */
    public void loginWithAlipay(@NonNull Activity activity) {
        trackLoginMethod("alipayLogin");
        // The platform's RSA config is set up just before sign-in, only on this path.
        HavanaAuthConfig.initAlipayRsa();
        SNSAuth.signIn(SNSPlatform.PLATFORM_ALIPAY, activity);
        AccountTracker.logWithCode("ElemeAccountUCCLogin", 5, "HavanaManager:alipayLogin");
    }

    public void loginWithAlipay(@NonNull Fragment fragment) {
        loginWithAlipay(fragment.getActivity());
    }

    public void loginWithWeixin(@NonNull Activity activity) {
        trackLoginMethod("weixinLogin");
        SNSAuth.signIn(SNSPlatform.PLATFORM_WEIXIN, activity);
        AccountTracker.logWithCode("ElemeAccountUCCLogin", 5, "HavanaManager:weixinLogin");
    }

    public void loginWithWeixin(@NonNull Fragment fragment) {
        loginWithWeixin(fragment.getActivity());
    }

    public void loginWithWeibo(@NonNull Activity activity) {
        trackLoginMethod("weiboLogin");
        SNSAuth.signIn(SNSPlatform.PLATFORM_WEIBO, activity);
        AccountTracker.logWithCode("ElemeAccountUCCLogin", 5, "HavanaManager:weiboLogin");
    }

    public void loginWithWeibo(@NonNull Fragment fragment) {
        loginWithWeibo(fragment.getActivity());
    }

    public void loginWithQq(@NonNull Activity activity) {
        trackLoginMethod("qqLogin");
        SNSAuth.signIn(SNSPlatform.PLATFORM_QQ, activity);
        AccountTracker.logWithCode("ElemeAccountUCCLogin", 5, "HavanaManager:qqLogin");
    }

    public void loginWithQq(@NonNull Fragment fragment) {
        loginWithQq(fragment.getActivity());
    }

    /**
     * 获取本机号码
     */
    public void getMaskPhone(int timeout, final RequestCallback callback) {
        trackMaskPhone(timeout);
        System.currentTimeMillis();
        // The caller's callback runs before the result event is tracked, so an exception thrown by
        // the callback skips the tracking.
        Login.getLoginMaskPhone(timeout, new CommonDataCallback() {
            @Override
            public void onSuccess(Map<String, String> map) {
                callback.onSuccess(map);
                Map<String, String> tags = new HashMap<String, String>();
                tags.put("type", "maskPhoneResult");
                Map<String, Object> args = new HashMap<String, Object>();
                args.put("result", "1");
                // Both outcomes record the network type; failures also record the SDK's code and
                // message, with value 0 rather than 1.
                args.put("phoneNetType", PhoneNetTypeUtils.getNetType());
                APFAnswers.getInstance().trackTimingWithBuilder("home_page_getLoginMaskPhone",
                        1L, args, tags, "ELEAccount", LogLevel2.Info);
            }

            @Override
            public void onFail(int i, String s) {
                callback.onFail(i, s);
                Map<String, String> tags = new HashMap<String, String>();
                tags.put("type", "maskPhoneResult");
                Map<String, Object> args = new HashMap<String, Object>();
                args.put("result", "0");
                args.put("code", i);
                args.put("errorMsg", s);
                args.put("phoneNetType", PhoneNetTypeUtils.getNetType());
                APFAnswers.getInstance().trackTimingWithBuilder("home_page_getLoginMaskPhone",
                        0L, args, tags, "ELEAccount", LogLevel2.Info);
            }
        });
    }

    private void trackMaskPhone(int timeout) {
        try {
            Map<String, String> tags = new HashMap<String, String>();
            tags.put("type", "maskPhone");
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("timeOut", timeout);
            APFAnswers.getInstance().trackTimingWithBuilder("home_page_getLoginMaskPhone",
                    1L, args, tags, "Havana", LogLevel2.Info);
        } catch (Exception e) {
        }
    }

    /**
     * Event value 1 on success and 0 on failure. The message arg is added only when non-empty;
     * success passes code 0 and an empty message.
     */
    private void trackOneKeyLogin(boolean isSuccess, int errorCode, String errorMsg) {
        try {
            Map<String, String> tags = new HashMap<String, String>();
            tags.put("type", "onekeyLoginapi");
            tags.put("loginType", "onekeyLogin");

            Map<String, Object> args = new HashMap<String, Object>();
            args.put("code", errorCode);
            if (!TextUtils.isEmpty(errorMsg)) {
                args.put("msg", errorMsg);
            }
            APFAnswers.getInstance().trackTimingWithBuilder("ELEOneLogin",
                    isSuccess ? 1L : 0L, args, tags, "Havana", LogLevel2.Info);
        } catch (Exception e) {
        }
    }

    /***
     * 三网一键登录
     **/
    public void loginWithOneKey(final LoginObserver observer) {
        HavanaLog.log(TAG, "onekeyLogin");
        trackLoginMethod("OneKeyLogin");
        // Type 4 is saved before the call so trackLoginResult can classify the later broadcast.
        LoginRiskControlUtils.saveLoginType(4);
        HashMap<String, String> map = new HashMap<String, String>();
        // The observer is called before the result is tracked, so an exception thrown by the
        // observer skips the tracking.
        Login.onekeyLogin(context, map, new CommonCallback() {
            @Override
            public void onSuccess() {
                observer.onSuccess();
                trackOneKeyLogin(true, 0, "");
            }

            @Override
            public void onFail(int i, String s) {
                observer.onFail(i, s);
                trackOneKeyLogin(false, i, s);
            }
        });
    }

    /**
     * 查看指纹登录是否可用
     *
     * @param callback 检查结果回调
     */
    public void checkFingerLoginAvailable(final RequestCallback callback) {
        // A null callback means no result is delivered, so the check is skipped entirely.
        if (callback == null) return;

        // 检查是否支持指纹相关设置
        if (!LoginStrategyDowngrade.getInstance().isOpenFinger()) {
            callback.onFail(-103, "指纹已降级为关闭");
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The service is looked up twice; a missing service counts as unavailable,
                    // giving -102.
                    boolean available = (ServiceFactory.getService(FingerprintService.class) != null &&
                            ServiceFactory.getService(FingerprintService.class).isFingerprintAvailable());

                    if (available) {

                        // The recent-login cache is tried first. If the cache returns null, the
                        // resulting exception is reported as -1000 together with its message.
                        RecentLoginData recentLoginData = RecentLoginPresenter.getRecentLoginCache();

                        // A fingerprint recent login reports its stored account name unmasked.
                        if (recentLoginData.isFingerLogin()) {
                            Map<String, String> info = new HashMap<>();
                            info.put("username", recentLoginData.userAccount);
                            info.put("biometricId", recentLoginData.biometricId);
                            info.put("supportBiometricType", "FINGERPRINT");

                            callback.onSuccess(info);
                        } else {
                            // Falls back to the locally saved fingerprint account, whose mobile is
                            // masked before it is reported. No account, or one whose isFingerValid
                            // returns false, gives -101.
                            BiometricInfo biometricInfo = getBiometricInfo();

                            if (biometricInfo != null && biometricInfo.isFingerValid()) {
                                Map<String, String> info = new HashMap<>();
                                info.put("username", LoginUiHelper.maskMobile(biometricInfo.getMobile()));
                                info.put("biometricId", biometricInfo.getBiometricId());
                                info.put("supportBiometricType", "FINGERPRINT");
                                callback.onSuccess(info);
                            } else {
                                callback.onFail(-101, "无指纹信息");
                            }
                        }
                    } else {
                        callback.onFail(-102, "设备未开通指纹");
                    }
                } catch (Throwable throwable) {
                    callback.onFail(-1000, "error：" + throwable.getMessage());
                }
            }
        });
    }


    /**
     * 指纹登录
     *
     * @param params   params
     * @param observer :登录结果回调
     */
    public void fingerLogin(Map<String, String> params, final LoginObserver observer) {
        // Without an observer there is nowhere to report, so nothing runs, not even tracking.
        if (observer == null) return;

        trackLoginMethod("fingerLogin");
        // Type 6 is saved before params are validated, so a rejected call still leaves type 6 as
        // the current login type.
        LoginRiskControlUtils.saveLoginType(6);
        // The biometricId key must be present; checkFingerLoginAvailable's success map supplies
        // it.
        if (params == null || params.get("biometricId") == null) {
            observer.onFail(-101, "params is illegal ");
            return;
        }
        Login.fingerLogin(params.get("biometricId"), new CommonCallback() {
            @Override
            public void onSuccess() {
                observer.onSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                // Error codes that handleFingerprintError reports as handled never reach the
                // observer.
                if (!LoginUiHelper.handleFingerprintError(code)) {
                    observer.onFail(code, msg);
                }
            }
        });
    }

    /**
     * 用token自动登录
     */
    public void autoLoginWithToken(String token, String source) {
        // Silent token login tagged uccAutologinLaxin; it is called by applyLaxin with the token
        // it received.
        TLog.logd("havana", TAG, "uccAutologinLaxin");
        trackAutoLogin(false, "uccAutologinLaxin");

        Bundle outerOptions = new Bundle();
        outerOptions.putString("loginToken", token); // 将获取到的token传进去，免密登陆
        outerOptions.putString("source", source);
        outerOptions.putString("autoLoginType", "uccAutologinLaxin");
        Login.login(false, outerOptions); // 后台自动登录不用传, 登录页的传true

    }

    /**
     * 无缝登录
     */
    public void applyLaxin() {
        // The Orange switch applyLaxinInfo/isLaxin defaults to "0"; the value "0" disables the
        // whole flow.
        if (OrangeConfig.getInstance().getConfig("applyLaxinInfo", "isLaxin", "0").equals("0"))
            return;
        // Runs only when no old user id is stored. The Hawk flag key_apply_laxin_info = "1" marks
        // that a token was already used, so it runs at most once per install once that succeeds.
        if (TextUtils.isEmpty(Login.getOldUserId())) {
            String isApplyLaxinInfo = Hawk.get("key_apply_laxin_info", "0");
            TLog.logd("havana", TAG, "applyLaxinInfo isApplyLaxinInfo" + isApplyLaxinInfo);
            if ("1".equals(isApplyLaxinInfo)) {
                return;
            }
            // youku : 优酷
            LaxinManager.getInstance().applyLaxinInfo(BaseApplication.get(), "youku", new UccCallback() {
                @Override
                public void onSuccess(String rspCodeStr, Map map) {
                    if (map != null) {
                        TLog.logd("havana", TAG, "applyLaxinInfo onSuccess");
                        try {
                            // The payload is read from "data", falling back to "token". It must be
                            // a JSON object holding loginToken; a non-string value or bad JSON
                            // lands in the catch.
                            String tokenData = (String) map.get("data");
                            if (TextUtils.isEmpty(tokenData)) {
                                tokenData = (String) map.get("token");
                            }
                            TLog.logd("havana", TAG, "applyLaxinInfo tokenData empty=" + TextUtils.isEmpty(tokenData));
                            if (!TextUtils.isEmpty(tokenData)) {
                                JSONObject jsonObject = new JSONObject(tokenData);
                                String token = jsonObject.optString("loginToken");
                                if (!TextUtils.isEmpty(token)) {
                                    autoLoginWithToken(token, "youku");
                                    // The flag is set only after a non-empty token is handed to
                                    // autoLoginWithToken. Empty payloads leave it unset, so a
                                    // later applyLaxin tries again.
                                    Hawk.put("key_apply_laxin_info", "1");
                                }
                            }
                        } catch (Throwable e) {
                            TLog.logd("havana", TAG, "applyLaxinInfo e=" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(String rspCodeStr, int rspCode, String error) {
                    TLog.logd("havana", TAG, "applyLaxinInfo s=" + rspCodeStr + ";i=" + rspCode + ";s1=" + error);
                }
            });
        }
    }

    /**
     * 在登录成功后调用
     */
    public void notifyLoginSuccess(boolean handle) {
        // Dispatches onToggle(handle) to every login, session and auth listener, in that order.
        // Each list is copied under its own lock and then called outside it, so a listener may add
        // or remove listeners during the callback. An exception from any listener ends the
        // dispatch for all remaining listeners, silently.
        LogUtil2.verbose(TAG, "onHavanaLoginSuccess: ");
        try {
            Object[] logins;
            synchronized (loginListeners) {
                logins = loginListeners.toArray();
            }
            for (Object listener : logins) {
                ((PageStateListener) listener).onToggle(handle);
            }
            Object[] sessions;
            synchronized (sessionListeners) {
                sessions = sessionListeners.toArray();
            }
            for (Object listener : sessions) {
                ((PageStateListener) listener).onToggle(handle);
            }
            Object[] auths;
            synchronized (authListeners) {
                auths = authListeners.toArray();
            }
            for (Object listener : auths) {
                ((PageStateListener) listener).onToggle(handle);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 在登录失败后调用
     */
    public void notifyLoginFailed() {
        // Same snapshot-and-dispatch pattern as notifyLoginSuccess, calling onPageShow on each
        // listener.
        LogUtil2.verbose(TAG, "onHavanaLoginFailed: ");
        try {
            Object[] logins;
            synchronized (loginListeners) {
                logins = loginListeners.toArray();
            }
            for (Object listener : logins) {
                ((PageStateListener) listener).onPageShow();
            }
            Object[] sessions;
            synchronized (sessionListeners) {
                sessions = sessionListeners.toArray();
            }
            for (Object listener : sessions) {
                ((PageStateListener) listener).onPageShow();
            }
            Object[] auths;
            synchronized (authListeners) {
                auths = authListeners.toArray();
            }
            for (Object listener : auths) {
                ((PageStateListener) listener).onPageShow();
            }

        } catch (Exception e) {

        }
    }

    /**
     * 在登录取消后调用
     */
    public void notifyLoginCancel() {
        // Same snapshot-and-dispatch pattern, calling onPageHide after a cancelled login.
        LogUtil2.verbose(TAG, "onHavanaLoginCancel: ");
        try {
            Object[] logins;
            synchronized (loginListeners) {
                logins = loginListeners.toArray();
            }
            for (Object listener : logins) {
                ((PageStateListener) listener).onPageHide();
            }
            Object[] sessions;
            synchronized (sessionListeners) {
                sessions = sessionListeners.toArray();
            }
            for (Object listener : sessions) {
                ((PageStateListener) listener).onPageHide();
            }
            Object[] auths;
            synchronized (authListeners) {
                auths = authListeners.toArray();
            }
            for (Object listener : auths) {
                ((PageStateListener) listener).onPageHide();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 在退出登录后调用
     */
    public void notifyLogout() {
        // Same snapshot-and-dispatch pattern, calling onFinish2 after the logout broadcast.
        LogUtil2.verbose(TAG, "onHavanaLogout: ");
        try {
            Object[] logins;
            synchronized (loginListeners) {
                logins = loginListeners.toArray();
            }
            for (Object listener : logins) {
                ((PageStateListener) listener).onFinish2();
            }
            Object[] sessions;
            synchronized (sessionListeners) {
                sessions = sessionListeners.toArray();
            }
            for (Object listener : sessions) {
                ((PageStateListener) listener).onFinish2();
            }
            Object[] auths;
            synchronized (authListeners) {
                auths = authListeners.toArray();
            }
            for (Object listener : auths) {
                ((PageStateListener) listener).onFinish2();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 在注销账号后调用
     */
    public void notifyCancelAccount() {
        // Same snapshot-and-dispatch pattern, calling onRetry after the site-account cancellation
        // broadcast.
        LogUtil2.verbose(TAG, "onCancelAccount: ");
        try {
            Object[] logins;
            synchronized (loginListeners) {
                logins = loginListeners.toArray();
            }
            for (Object listener : logins) {
                ((PageStateListener) listener).onRetry();
            }
            Object[] sessions;
            synchronized (sessionListeners) {
                sessions = sessionListeners.toArray();
            }
            for (Object listener : sessions) {
                ((PageStateListener) listener).onRetry();
            }
            Object[] auths;
            synchronized (authListeners) {
                auths = authListeners.toArray();
            }
            for (Object listener : auths) {
                ((PageStateListener) listener).onRetry();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 在取消webview中操作回调
     */
    public void notifyWebActivityCancel() {
        // Same snapshot-and-dispatch pattern, calling onError when the SDK's web activity is
        // cancelled.
        LogUtil2.verbose(TAG, "onCancelAccount: ");
        try {
            Object[] logins;
            synchronized (loginListeners) {
                logins = loginListeners.toArray();
            }
            for (Object listener : logins) {
                ((PageStateListener) listener).onError();
            }
            Object[] sessions;
            synchronized (sessionListeners) {
                sessions = sessionListeners.toArray();
            }
            for (Object listener : sessions) {
                ((PageStateListener) listener).onError();
            }
            Object[] auths;
            synchronized (authListeners) {
                auths = authListeners.toArray();
            }
            for (Object listener : auths) {
                ((PageStateListener) listener).onError();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 在修改密码成功或跳过后
     */
    public void notifyPasswordChanged() {
        // Same snapshot-and-dispatch pattern, calling onCancel when a password change succeeds or
        // is skipped.
        LogUtil2.verbose(TAG, "onCancelAccount: ");
        try {
            Object[] logins;
            synchronized (loginListeners) {
                logins = loginListeners.toArray();
            }
            for (Object listener : logins) {
                ((PageStateListener) listener).onCancel();
            }
            Object[] sessions;
            synchronized (sessionListeners) {
                sessions = sessionListeners.toArray();
            }
            for (Object listener : sessions) {
                ((PageStateListener) listener).onCancel();
            }
            Object[] auths;
            synchronized (authListeners) {
                auths = authListeners.toArray();
            }
            for (Object listener : auths) {
                ((PageStateListener) listener).onCancel();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 换绑手机号后
     */
    public void notifyMobileChanged() {
        // Only the Task2 listeners are run here, from a snapshot taken under the list's lock. A
        // throwing task stops the rest.
        LogUtil2.verbose(TAG, "onCancelAccount: ");
        try {
            Object[] listeners;
            synchronized (accountChangeListeners) {
                listeners = accountChangeListeners.toArray();
            }
            for (Object listener : listeners) {
                ((Task2) listener).execute();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 添加换绑手机号监听 accountChangeListeners
     */
    public void addAccountChangeListener(@NonNull Task2 task2) {
        // Null is ignored despite @NonNull. A listener that contains() already finds (by equals)
        // is not added again, so each registers once.
        if (task2 == null) {
            return;
        }
        synchronized (accountChangeListeners) {
            if (accountChangeListeners.contains(task2)) {
                return;
            }
            accountChangeListeners.add(task2);
        }
    }

    /**
     * remove换绑手机号监听 accountChangeListeners
     */
    public void removeAccountChangeListener(@NonNull Task2 task2) {
        // Removing a listener that was never added does nothing.
        if (task2 == null) {
            return;
        }
        synchronized (accountChangeListeners) {
            accountChangeListeners.remove(task2);
        }
    }

    /**
     * 添加登录状态的监听 loginListeners
     */
    public void addLoginListener(@NonNull PageStateListener loginListener) {
        // Same null and duplicate rules as addAccountChangeListener. This list has no matching
        // remove method in this class.
        if (loginListener == null) {
            return;
        }
        synchronized (loginListeners) {
            if (loginListeners.contains(loginListener)) {
                return;
            }
            loginListeners.add(loginListener);
        }
    }

    /**
     * 添加session状态的监听 sessionListeners
     */
    public void addSessionListener(@NonNull PageStateListener loginListener) {
        // Same null and duplicate rules; removeSessionListener undoes it.
        if (loginListener == null) {
            return;
        }
        synchronized (sessionListeners) {
            if (sessionListeners.contains(loginListener)) {
                return;
            }
            sessionListeners.add(loginListener);
        }
    }

    /**
     * remove session状态的监听 sessionListeners
     */
    public void removeSessionListener(@NonNull PageStateListener loginListener) {
        if (loginListener == null) {
            return;
        }
        synchronized (sessionListeners) {
            sessionListeners.remove(loginListener);
        }
    }

    /**
     * 添加权限状态的监听 authListeners
     */
    public void addAuthListener(@NonNull PageStateListener loginListener) {
        // Same null and duplicate rules; removeAuthListener undoes it.
        if (loginListener == null) {
            return;
        }
        synchronized (authListeners) {
            if (authListeners.contains(loginListener)) {
                return;
            }
            authListeners.add(loginListener);
        }
    }

    /**
     * remove 权限状态的监听 authListeners
     */
    public void removeAuthListener(@NonNull PageStateListener loginListener) {
        if (loginListener == null) {
            return;
        }
        synchronized (authListeners) {
            authListeners.remove(loginListener);
        }
    }

    /**
     * 获取当前的用户ID
     *
     * @return ext中的localId，可能为null
     */
    @Nullable
    public String getElemeUserId() {
        String sId = null;
        // localId is read from the SDK's ext JSON. optString gives "" when the key is absent, so
        // null means only that ext was empty or could not be parsed.
        String ext = Login.getExtJson();
        HavanaLog.log(TAG, "getElemeUserId ext = ", ext);
        if (!TextUtils.isEmpty(ext)) {
            try {
                JSONObject jsonObject = new JSONObject(ext);
                sId = jsonObject.optString("localId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HavanaLog.log(TAG, "getElemeUserId userId = ", sId);
        return sId;
    }

    public String getNick() {
        // Maps a null nick to "" so callers such as the UT account update never get null.
        return Login.getNick() == null ? "" : Login.getNick();
    }

    /**
     * 获取ext中eleExt字段的cookies序列化列表
     *
     * @return cookies列表，可能为null
     */
    @Nullable
    public List<SerializableCookie> getEleExtCookies() {
        String ext = Login.getExtJson();
        if (!TextUtils.isEmpty(ext)) {
            try {
                JSONObject jsonObject = new JSONObject(ext);
                // getString throws when eleExt is missing. That case, like bad JSON, is tracked as
                // eleExtJsonError and returns null.
                String cookiesString = jsonObject.getString("eleExt");
                if (!TextUtils.isEmpty(cookiesString)) {
                    // fastjson parses the eleExt string as a JSON array of SerializableCookie.
                    return JSON.parseArray(cookiesString, SerializableCookie.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HavanaUserManager.trackCookieEventWithError("writeFail", true, "eleExtJsonError");
            }
        }
        return null;
    }

    public boolean shouldClearSessionOnLoginFail() {
        Map<String, Object> params = new HashMap<>();
        params.put("isNotClearSession", "1");
        // Asks the login_fail_clear_session experiment, with isNotClearSession = "1" as the
        // default param. Returns true when the returned value is "1" or absent, and false for any
        // other value, for example "0".
        Map ordersSelectors = JarvisTools.activatedExprimentByCode("login_fail_clear_session", params);
        if (ordersSelectors.get("isNotClearSession") != null) {
            TLog.logd("havana", TAG, "Javis get memory config isNotClearSession " + ordersSelectors.get("isNotClearSession"));
            final String isNotClearSession = String.valueOf(ordersSelectors.get("isNotClearSession"));
            return TextUtils.equals(isNotClearSession, "1");
        }
        return true;
    }

    private void trackLoginExposure(View view, final String spmd) {
        // Records an exposure with fixed spm a, b and c values and the caller's d value; this
        // class always passes a null view.
        UTTrackerUtil.trackExpo(view, "", null, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpmd() {
                return spmd;
            }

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
        });
    }

    private void trackLoginReceiver(Intent intent) {
        // Non-positive error codes are recorded as 0: an extra of -1 becomes 0. A missing message
        // or autoLoginType becomes "".
        if (intent == null) return;
        try {
            // 登录结果
            String loginAction = intent.getAction();
            int errorCode = 0;
            String message = "";
            if (intent.getExtras() != null && intent.getExtras().getInt("errorCode") > 0) {
                errorCode = intent.getExtras().getInt("errorCode");
            }
            if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("message"))) {
                message = intent.getExtras().getString("message");
            }
            String autoLoginType = "";
            if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("autoLoginType"))) {
                autoLoginType = intent.getExtras().getString("autoLoginType");
            }

            Map<String, String> tags = new HashMap<String, String>();
            tags.put("loginType", "loginReceiver");

            Map<String, Object> args = new HashMap<String, Object>();
            args.put("loginAction", loginAction);
            args.put("errorCode", errorCode);
            args.put("message", message);
            args.put("userid", getElemeUserId());
            args.put("havanaid", Login.getUserId());
            args.put("autoLoginType", autoLoginType);
            // The same args go to both the ElemeHavanaLogin and the ELEHavanaLogin event names.
            APFAnswers.getInstance().trackTimingWithBuilder("ElemeHavanaLogin",
                    1L, args, tags, "Havana", LogLevel2.Info);
            APFAnswers.getInstance().trackTimingWithBuilder("ELEHavanaLogin",
                    1L, args, tags, "Havana", LogLevel2.Info);
            HavanaLog.log(TAG, "loginReceiver loginType = loginReceiver, loginAction = ", loginAction, "errorCode = " + errorCode, "message:" + message, "userid:" + getElemeUserId(), "havanaid"+Login.getUserId());
        } catch (Exception e) {
            // A failure while building the event is itself reported, at error level, under both
            // event names.
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("errorMessage", e.getMessage());
            APFAnswers.getInstance().trackTimingWithBuilder("ElemeHavanaLogin",
                    1L, args, null, "Havana", LogLevel2.Error);
            APFAnswers.getInstance().trackTimingWithBuilder("ELEHavanaLogin",
                    1L, args, null, "Havana", LogLevel2.Error);
        }
    }

    private void trackLoginResult(int isSuccess, Intent intent) {
        // 登录方式: 短信，密码，一键，自动，第三方，指纹
        LoginRiskControlUtils.LoginType2 loginType = LoginRiskControlUtils.getLoginType();

        Map<String, String> tags = new HashMap<String, String>();
        tags.put("loginType", "loginReceiver");
        if (loginType == LoginRiskControlUtils.LoginType2.PWD_LOGIN) {
            tags.put("type", "pwdLogin");
        } else if (loginType == LoginRiskControlUtils.LoginType2.SMS_LOGIN) {
            tags.put("type", "phoneLogin");
        } else if (loginType == LoginRiskControlUtils.LoginType2.THIRD_PLATFORM_LOGIN) {
            tags.put("type", "platformLogin");
        } else if (loginType == LoginRiskControlUtils.LoginType2.ONE_KEY_LOGIN) {
            tags.put("type", "onekeyLogin");
        } else if (loginType == LoginRiskControlUtils.LoginType2.AUTO_LOGIN) {
            tags.put("type", "autoLogin");
        } else if (loginType == LoginRiskControlUtils.LoginType2.BIOMETRIC_LOGIN) {
            tags.put("type", "biometricLogin");
        } else {
            tags.put("type", "UNKOWN");
        }

        // Events from the new login strategy also carry page = newPage.
        if (LoginStrategyDowngrade.getInstance().isNewLoginStrategy()) {
            tags.put("page", "newPage");
        }

        Map<String, Object> args = new HashMap<String, Object>();

        if (intent != null) {
            try {
                // 登录结果
                String loginAction = intent.getAction();
                int errorCode = 0;
                String message = "";
                if (intent.getExtras() != null && intent.getExtras().getInt("errorCode") > 0) {
                    errorCode = intent.getExtras().getInt("errorCode");
                }
                if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("message"))) {
                    message = intent.getExtras().getString("message");
                }
                String autoLoginType = "";
                if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("autoLoginType"))) {
                    autoLoginType = intent.getExtras().getString("autoLoginType");
                }

                args.put("loginAction", loginAction);
                args.put("errorCode", errorCode);
                args.put("message", message);
                args.put("userid", getElemeUserId());
                args.put("havanaid", Login.getUserId());
                args.put("autoLoginType", autoLoginType);
                HavanaLog.log(TAG, "loginReceiver loginType = loginReceiver, loginAction = ", loginAction, "errorCode = " + errorCode, "message:" + message, "userid:" + getElemeUserId(), "havanaid"+Login.getUserId());
            } catch (Exception e) {

            }
        }
        // isSuccess is the event value: 1 from the success branch and 0 from the failure branch.
        // The tags carry the classification.
        APFAnswers.getInstance().trackTimingWithBuilder("ElemeHavanaLogin",
                isSuccess, null, tags, "Havana", LogLevel2.Info);
    }

    /**
     * Returns false only when the extras carry auto_login_timer = "1", the marker autoLoginOnTimer
     * sets; it returns true for every other intent.
     */
    private boolean shouldHandleBroadcast(Intent intent) {
        // 定时自动登录发起的成功广播不通知监听者
        if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("auto_login_timer"))
                && "1".equals(intent.getExtras().getString("auto_login_timer"))) {
            TLog.logd("havana", TAG, "AutoLoginTimerNotifyIntercept");
            return false;
        }
        return true;
    }

    /**
     * 获取已保存的biometricInfo
     *
     * @return biometricInfo 可能为null
     */
    public static BiometricInfo getBiometricInfo() {
        // Returns null when no fingerprint account is stored, when it has no biometricId, or when
        // anything throws. The token is set only when the security guard returns a non-empty
        // value.
        try {
            HistoryAccount account = LoginUiHelper.getFingerprintAccount();
            if (account == null || account.biometricId == null) {
                return null;
            }
            BiometricInfo biometricInfo = new BiometricInfo();
            biometricInfo.setBiometricId(account.biometricId);
            biometricInfo.setMobile(account.mobile);
            String fingerToken = SecurityGuardManagerWraper.getFingerValue(account.biometricId);
            if (!TextUtils.isEmpty(fingerToken)) {
                biometricInfo.setBiometricToken(fingerToken);
            }
            return biometricInfo;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * 是否使用新登录策略
     **/
    public static boolean isNewLoginStrategy2() {
        // Static pass-throughs so callers can query the strategy, fingerprint switch and device
        // support without the instance.
        return LoginStrategyDowngrade.getInstance().isNewLoginStrategy();
    }

    /**
     * 指纹登录是否开启
     **/
    public static boolean isOpenFinger2() {
        return LoginStrategyDowngrade.getInstance().isOpenFinger();
    }

    /**
     * 当前设备是否支持指纹
     **/
    public static boolean isFingerprintAvailable2() {
        // Device support requires the FingerprintService to be registered and to report that
        // fingerprints are available.
        return (ServiceFactory.getService(FingerprintService.class) != null &&
                ServiceFactory.getService(FingerprintService.class).isFingerprintAvailable());
    }

    public static void clearRecentLoginCache() {
        // The recent-login cache is cleared only under the new login strategy.
        if (LoginStrategyDowngrade.getInstance().isNewLoginStrategy()) {
            RecentLoginPresenter.clearRecentLoginCache();
        }
    }

    private void reset() {
    }

    public void release() {
    }

    static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised, which happens on the first getInstance
         * call.
         */
        static HavanaManager instance = new HavanaManager();
    }

}
