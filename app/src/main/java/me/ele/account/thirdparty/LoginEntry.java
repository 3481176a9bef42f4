/*
 * Connects the app's account layer to an external app's member SDK for login, binding and
 * unbinding. At each entry point, isUccEnabled reads a config switch and picks either the
 * UccService path or an older path that combines app-link authorization with backend calls through
 * bizService. Construction sets up the app-link SDK and installs a UCC data provider whose token
 * requests go through getTokenWithLogin, which forces an in-app login first when the session is
 * logged out. App-link authorization results come back through onActivityResult into
 * handleAuthResult, which dispatches to the listener kept in authListener; that field and
 * loginListener are the shared mutable state, and each is replaced by the newest request. Login
 * flows finish by dispatching a URL that toWindVaneUrl may wrap, and outcomes are reported through
 * the track helpers, AppMonitor alarms and StatReporter counters.
 */
package me.ele.account.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.applink.TBAppLinkParam;
import com.taobao.applink.TBAppLinkSDK;
import com.taobao.applink.exception.TBAppLinkException;
import com.taobao.applink.param.TBAuthParam;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.ut.device.UTDevice;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.account.biz.AccountBizApi;
import me.ele.account.biz.api.AccountApi;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.ActivityTracker;
import me.ele.base.AppState;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.stat.CountEvent;
import me.ele.base.stat.StatReporter;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.RiskTracker;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.foundation.Device;
import me.ele.j.reflect.ImplementsModule;
import me.ele.log.LogFacade;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AuthCallback2;
import me.ele.service.account.LoginNavigator;
import me.ele.service.account.ShareCallback;
import me.ele.service.account.event.TrackingAnchorA;
import me.ele.service.account.model.SnsAccount;
import me.ele.service.address.ConfigStore;
import me.ele.service.deeplink.util.ClassTimeReporter;

/**
 * Registered as the LoginNavigator implementation and held in singleton scope, so authListener and
 * loginListener are shared by every caller that gets this instance from the injector.
 */
@ImplementsModule(implementation = LoginNavigator.class)
@Singleton
public class LoginEntry implements LoginNavigator {

    // hotpatch hook of the instant-patch runtime
    private static transient IpChange $ipChange;
    /**
     * Used for the two blank app-link parameters in the constructor and as the default for the
     * remote config lookup in isWindVaneUrl.
     */
    public static final String EMPTY_STRING = "";
    /**
     * The value is read from the "WindVane" config namespace and holds semicolon-separated
     * fragments that are matched against URL hosts.
     */
    public static final String WINDVANE_CUSTOMER_LIST_KEY = "android_ele_config_windvane_customer_list";
    private static final String TAG = "AccountTaobaoApi";
    private static final String TAOBAO_APP_KEY = "YOUR_TAOBAO_APP_KEY";
    /**
     * Error text handed to onError2 when app-link authorization fails or cannot be started,
     * together with code 500.
     */
    private static final String TAOBAO_LOGIN_FAILED_MSG = "淘宝登陆失败";
    /**
     * These are the result codes that handleAuthResult matches; the values -1 and 0 equal
     * Android's Activity.RESULT_OK and Activity.RESULT_CANCELED, and -2 is the failure value.
     */
    private static final int RESULT_FAILED = -2;
    private static final int RESULT_OK = -1;
    private static final int RESULT_CANCELED = 0;
    /**
     * Used for the backend calls fetchLoginUrl, bindAccount, unbindAccount and loadUserInfo. Field
     * injection runs after the constructor, so these fields are null during construction; only
     * code that runs later, such as provider callbacks, reads them.
     */
    @Inject
    protected AccountBizApi bizService;
    /**
     * Supplies the logged-in state and the user id. getTokenWithLogin checks this field for null,
     * but the other uses do not.
     */
    @Inject
    protected AccountFacade accountSession;
    /**
     * Source of the ucc_switch value that isUccEnabled reads on every call.
     */
    @Inject
    protected ConfigStore configService;
    /**
     * Set just before each app-link doAuth call, and handleAuthResult drops results while it is
     * null. A newer authorization overwrites it, so only the latest request gets the result, and
     * it is never cleared after a result is delivered.
     */
    private TaobaoAuthListener authListener;
    /**
     * The event-bus subscriber that waits for the outcome of a forced login. getTokenWithLogin
     * unregisters any previous subscriber before it creates a new one, and each handler clears
     * this field, so at most one subscriber is registered at a time.
     */
    private Object loginListener;
    private TBAppLinkSDK appLinkSdk;

    static {
        ReportUtil.addClassCallTime(-913770042);
        ReportUtil.addClassCallTime(106729301);
    }

    /**
     * The app-link SDK is initialised first so that it is ready before any authorize call.
     * Provider registration sits inside a try so that a member-SDK failure cannot stop this
     * singleton from being built.
     */
    public LoginEntry() {
        TBAppLinkParam appLinkParam = new TBAppLinkParam(AppUtils2.getAppKey(), TAOBAO_APP_KEY, EMPTY_STRING, EMPTY_STRING);
        appLinkSdk = TBAppLinkSDK.getInstance();
        appLinkSdk.init(appLinkParam);
        try {
            TLog.logd("TaobaoApi", "TaobaoApi", "TaobaoApi()");
            registerUccProvider();
        } catch (Exception ex) {
        }
        // The provider class is named by a string, so the compiler will not catch a rename or move
        // of UccDataProviderImpl, and the lookup would then fail at runtime.
        ConfigManager.getInstance().setUccDataProviderClass("me.ele.account.thirdparty.UccDataProviderImpl");
    }

    @Override
    public void logout2() {
        // When the patch runtime reports a replacement for this method id, the call is forwarded
        // with the same arguments and the body below is skipped. Every method in this file starts
        // with the same guard.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24905")) {
            change.ipc$dispatch("24905", new Object[]{this});
            return;
        }
        // Installs the UCC data provider again after logout, and any exception is swallowed so
        // that this call never throws to its caller.
        try {
            TLog.logd("TaobaoApi", "TaobaoApi", "checkUCCProvider()");
            registerUccProvider();
        } catch (Exception ex) {
        }
    }

    /**
     * Replaces whatever provider UccService currently holds with an anonymous one bound to this
     * instance. Each token request is then forwarded to getTokenWithLogin, and the identity
     * argument is ignored.
     */
    private void registerUccProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24949")) {
            change.ipc$dispatch("24949", new Object[]{this});
            return;
        }
        UccService service = AliMemberSDK.getService(UccService.class);
        UccDataProvider provider = new UccDataProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1959680813);
                ReportUtil.addClassCallTime(-2073391594);
            }

            @Override
            public void getUserToken(String identity, MemberCallback<String> callback) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25390")) {
                    change.ipc$dispatch("25390", new Object[]{this, identity, callback});
                    return;
                }
                // In the logged-out case the token arrives later through the event subscriber, so
                // this log marks only that the request was started.
                getTokenWithLogin(callback);
                LogFacade.logText("Account", "UCC", 5, "TaobaoApi_getUserToken");
            }
        };
        service.setUccDataProvider(provider);
    }

    /**
     * Returns the backend login URL as the UCC user token. When a session exists and reports
     * logged-out, it opens the login page and waits for an event before fetching the token.
     * Otherwise, including when accountSession is null, it fetches the token at once.
     */
    public void getTokenWithLogin(MemberCallback<String> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24921")) {
            change.ipc$dispatch("24921", new Object[]{this, callback});
            return;
        }
        if (accountSession != null && accountSession.isNotLogin()) {
            final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            // Unregistering the earlier subscriber keeps an abandoned request from also firing.
            // The earlier request's callback receives no reply after this.
            if (loginListener != null) {
                EventBusManager.getDefault().unregister(loginListener);
            }
            // This check runs after the unregister, so a stale subscriber is dropped even when the
            // request fails here with code 0.
            if (activity == null) {
                callback.onFailure(0, "eleme login failed");
                return;
            }
            // The two handlers are told apart by their event parameter type. A TrackingAnchorA
            // event continues to fetch the token, and a ClassTimeReporter event fails the request
            // with code 0. Both handlers unregister and clear the field, so only the first event
            // to arrive is acted on.
            loginListener = new Object() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1959680812);
                }

                public void onEventAsync(TrackingAnchorA event) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24716")) {
                        change.ipc$dispatch("24716", new Object[]{this, event});
                        return;
                    }
                    fetchUserToken(callback);
                    EventBusManager.getDefault().unregister(this);
                    loginListener = null;
                }

                public void onEventAsync(ClassTimeReporter event) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24722")) {
                        change.ipc$dispatch("24722", new Object[]{this, event});
                        return;
                    }
                    callback.onFailure(0, "eleme login canceled");
                    EventBusManager.getDefault().unregister(this);
                    loginListener = null;
                }
            };
            // The subscriber is registered before the login route starts so that an event posted
            // during login cannot be missed. The return keeps the token from being fetched before
            // login completes.
            EventBusManager.getDefault().register(loginListener);
            UriRequest.builder(activity, "eleme://login").addParam("source", "ucc").start();
            return;
        }
        fetchUserToken(callback);
    }

    /**
     * Asks the backend for a login URL for the current user id and hands that URL back to UCC as
     * the token. On failure it reports code 0 with the error message, then writes an AppMonitor
     * alarm and a StatReporter count. Any exception inside that block is swallowed, including one
     * thrown by the caller's callback.
     */
    private void fetchUserToken(final MemberCallback<String> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24935")) {
            change.ipc$dispatch("24935", new Object[]{this, callback});
            return;
        }
        bizService.fetchLoginUrl(accountSession.getUserId(), new CallbackAdapter<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1959680811);
            }

            @Override
            public void onSuccess(Call2 call, int code, String url) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25257")) {
                    change.ipc$dispatch("25257", new Object[]{this, call, Integer.valueOf(code), url});
                    return;
                }
                super.onSuccess(call, code, url);
                callback.onSuccess(url);
                AppMonitor.Alarm.commitSuccess("Account", "UCC", "user_token");
            }

            @Override
            public void onFailure(BusinessException error) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25245")) {
                    change.ipc$dispatch("25245", new Object[]{this, error});
                    return;
                }
                try {
                    super.onFailure(error);
                    callback.onFailure(0, error.getMessage());
                    AppMonitor.Alarm.commitFail("Account", "UCC", "user_token", "500", error.getMessage());
                    CountEvent.Builder builder1 = new CountEvent.Builder("ucc", "token");
                    builder1.putExtra("msg", (Object) error.getMessage());
                    StatReporter.getInstance().report(builder1.build());
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * A successful package lookup with flags 0 means the external app is installed, and
     * NameNotFoundException means it is not. Nothing is cached, so each call queries the package
     * manager again.
     */
    public boolean isTaobaoInstalled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24954")) {
            return ((Boolean) change.ipc$dispatch("24954", new Object[]{this})).booleanValue();
        }
        try {
            BaseApplication.get().getPackageManager().getPackageInfo("com.taobao.taobao", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Acts only when the app is missing. It shows the message and then opens the store page for
     * the package through a market: URI. FLAG_ACTIVITY_NEW_TASK is required because the activity
     * is started from the application context rather than from an Activity. The catch covers
     * devices that have no handler for the market scheme.
     */
    public void promptTaobaoInstall(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25028")) {
            change.ipc$dispatch("25028", new Object[]{this, message});
            return;
        }
        if (!isTaobaoInstalled()) {
            NaiveToast.makeText(BaseApplication.get(), message, 2500).show();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.taobao.taobao"));
                BaseApplication.get().startActivity(intent);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Binds through UccService, with extras that select the single-transfer bind scene. On
     * success, tracking and the AppMonitor alarm run only when a callback was given. On failure,
     * they run in every case.
     */
    private void bindTaobao(final Activity activity, final LoginCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25066")) {
            change.ipc$dispatch("25066", new Object[]{this, activity, callback});
            return;
        }
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("scene", "singleTransferBind");
        extraMap.put("recommendFirst", "true");
        AliMemberSDK.getService(UccService.class).bind(activity, "taobao", extraMap, new UccCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1959680810);
                ReportUtil.addClassCallTime(1166148640);
            }

            @Override
            public void onSuccess(String userId, Map map) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25086")) {
                    change.ipc$dispatch("25086", new Object[]{this, userId, map});
                    return;
                }
                if (callback != null) {
                    // The account is built from the local session's user id; the userId and map
                    // passed in by the SDK are ignored.
                    callback.onSuccess3(SnsAccount.create(accountSession.getUserId(), SnsAccount.SnsType.TAOBAO));
                    callback.onFinish3();
                    trackBindTaobaoSuccess(activity);
                    AppMonitor.Alarm.commitSuccess("Account", "UCC", "ucc_bind");
                }
            }

            @Override
            public void onFail(String subCode, int code, String msg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25082")) {
                    change.ipc$dispatch("25082", new Object[]{this, subCode, Integer.valueOf(code), msg});
                    return;
                }
                if (callback != null) {
                    // The SDK code is passed through but the message is replaced with fixed text;
                    // the SDK message reaches only the tracking calls.
                    callback.onError2(SnsAccount.SnsType.TAOBAO, code, "绑定失败");
                    callback.onFinish3();
                }
                trackBindTaobaoFailure(activity, String.valueOf(code), msg);
                AppMonitor.Alarm.commitFail("AccountTaobaoApi", "UCC", "ucc_bind", Integer.toString(code), msg);
                CountEvent.Builder builder2 = new CountEvent.Builder("ucc", "bind");
                builder2.putExtra("code", Integer.valueOf(code));
                builder2.putExtra("msg", (Object) msg);
                StatReporter.getInstance().report(builder2.build());
            }
        });
    }

    /**
     * Logs the given identity out of UccService on behalf of the activity, with no callback and no
     * tracking.
     */
    public void logoutTaobao(Activity activity, final String identityId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24980")) {
            change.ipc$dispatch("24980", new Object[]{this, activity, identityId});
            return;
        }
        UccService uccService = AliMemberSDK.getService(UccService.class);
        uccService.logout(activity, identityId);
    }

    /**
     * Calls onStart2 before it branches, then takes one of three routes. With UCC enabled it binds
     * through bindTaobao. When the app is installed it starts app-link authorization, and the
     * result returns through handleAuthResult. Otherwise it tracks the failure and prompts an
     * install, and on that last route the callback gets no further call.
     */
    public void authorizeTaobao(final Activity activity, final LoginCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24870")) {
            change.ipc$dispatch("24870", new Object[]{this, activity, callback});
            return;
        }
        if (callback != null) {
            callback.onStart2();
        }
        if (isUccEnabled()) {
            bindTaobao(activity, callback);
        } else if (isTaobaoInstalled()) {
            try {
                // authListener has to be set before doAuth so that the result delivered to
                // handleAuthResult finds this callback.
                authListener = new TaobaoAuthCallback(activity, callback);
                // 1001 is the request code checked in handleAuthResult
                TBAuthParam authParam = new TBAuthParam(1001);
                appLinkSdk.doAuth(activity, authParam);
            } catch (TBAppLinkException e) {
                e.printStackTrace();
                // trackCallTaobaoFailure replaces "-110" with "-100" when it finds at report time
                // that the app is not installed.
                trackCallTaobaoFailure(activity, "-110", "未知异常");
                if (callback != null) {
                    callback.onError2(SnsAccount.SnsType.TAOBAO, 500, TAOBAO_LOGIN_FAILED_MSG);
                    callback.onFinish3();
                }
            }
        } else {
            trackCallTaobaoFailure(activity, "-100", "未安装淘宝");
            promptTaobaoInstall("请先安装淘宝客户端");
        }
    }

    /**
     * Runs the same app-link authorization as authorizeTaobao but skips onStart2 and the UCC
     * check. loginByToken uses it when the backend has no linked record. The not-installed branch
     * calls the callback without a null check, so callers must pass one.
     */
    public void authorizeTaobaoFallback(Activity activity, LoginCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24888")) {
            change.ipc$dispatch("24888", new Object[]{this, activity, callback});
            return;
        }
        if (isTaobaoInstalled()) {
            try {
                authListener = new TaobaoAuthCallback(activity, callback);
                TBAuthParam authParam = new TBAuthParam(1001);
                appLinkSdk.doAuth(activity, authParam);
            } catch (TBAppLinkException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError2(SnsAccount.SnsType.TAOBAO, 500, TAOBAO_LOGIN_FAILED_MSG);
                    callback.onFinish3();
                }
            }
        } else {
            callback.onError2(SnsAccount.SnsType.TAOBAO, 500, TAOBAO_LOGIN_FAILED_MSG);
            callback.onFinish3();
        }
    }

    /**
     * The phone number is used only on the non-UCC path. The UCC path reports the SDK code with a
     * null message turned into an empty string, and records alarms and counts. The backend path
     * passes the same 5 that loginWithAuthCode sends to bindAccount, reports failures as code 500
     * and does no tracking.
     */
    public void unbindTaobao(@NonNull final String phone, final LoginResultListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25069")) {
            change.ipc$dispatch("25069", new Object[]{this, phone, callback});
            return;
        }
        if (callback != null) {
            callback.onStart();
        }
        if (isUccEnabled()) {
            UccService uccService = AliMemberSDK.getService(UccService.class);
            uccService.unbind("taobao", new UccCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1959680809);
                    ReportUtil.addClassCallTime(1166148640);
                }

                @Override
                public void onSuccess(String userId, Map map) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "25320")) {
                        change.ipc$dispatch("25320", new Object[]{this, userId, map});
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess2(SnsAccount.SnsType.TAOBAO);
                        callback.onFinish2();
                    }
                    AppMonitor.Alarm.commitSuccess("Account", "UCC", "ucc_unbind");
                }

                @Override
                public void onFail(String subCode, int code, String msg) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "25287")) {
                        change.ipc$dispatch("25287", new Object[]{this, subCode, Integer.valueOf(code), msg});
                        return;
                    }
                    if (callback != null) {
                        callback.onFailure2(code, StringUtils2.nullToEmpty(msg), SnsAccount.SnsType.TAOBAO);
                        callback.onFinish2();
                    }
                    AppMonitor.Alarm.commitFail("Account", "UCC", "ucc_unbind", Integer.toString(code), msg);
                    CountEvent.Builder builder2 = new CountEvent.Builder("ucc", "unbind");
                    builder2.putExtra("code", Integer.valueOf(code));
                    builder2.putExtra("msg", (Object) msg);
                    StatReporter.getInstance().report(builder2.build());
                }
            });
        } else {
            final SnsAccount.SnsType type = SnsAccount.SnsType.TAOBAO;
            bizService.unbindAccount(phone, 5, RiskTracker.getDeviceId(BaseApplication.get()), Device.getAppUUID(), new CallbackAdapter<Void>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1959680808);
                }

                @Override
                public void onSuccess(Call2 call, int code, Void result) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "25107")) {
                        change.ipc$dispatch("25107", new Object[]{this, call, Integer.valueOf(code), result});
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess2(type);
                        callback.onFinish2();
                    }
                }

                @Override
                public void onFailure(BusinessException error) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "25102")) {
                        change.ipc$dispatch("25102", new Object[]{this, error});
                        return;
                    }
                    if (callback != null) {
                        callback.onFailure2(500, error.getMessage(), type);
                        callback.onFinish2();
                    }
                }
            });
        }
    }

    /**
     * Only request code 1001 is handled, and only while authListener is set. For example,
     * resultCode -1 with the extra "result" set to "abc" calls onAuthSuccess("abc"), which starts
     * a bind. Result codes other than -2, -1 and 0 are ignored.
     */
    public void handleAuthResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24988")) {
            change.ipc$dispatch("24988", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        } else if (requestCode == 1001 && authListener != null) {
            switch (resultCode) {
                case RESULT_FAILED:
                    authListener.onAuthFailure();
                    return;
                case RESULT_OK:
                    String code = data.getStringExtra("result");
                    authListener.onAuthSuccess(code);
                    return;
                case RESULT_CANCELED:
                    authListener.onAuthCancel();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * A bound account goes through loginByToken with the device utdid. Otherwise the original URL
     * is optionally dispatched and reported as success, and that branch calls the callback without
     * a null check.
     */
    public void loginOrRedirect(Activity activity, String url, boolean binded, boolean redirect, AuthCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25016")) {
            change.ipc$dispatch("25016", new Object[]{this, activity, url, Boolean.valueOf(binded), Boolean.valueOf(redirect), callback});
            return;
        }
        if (binded) {
            loginByToken(activity, UTDevice.getUtdid(activity), url, redirect, callback);
        } else {
            if (redirect) {
                SchemeDispatcher.dispatchUrl(activity, toWindVaneUrl(url, url));
            }
            callback.onSuccess(url);
        }
    }

    /**
     * Works only through UccService. Its tracking uses sdkType "1", while the backend flows in
     * loginByToken and loginWithSession use "0".
     */
    public void trustLogin2(final String path, final Activity activity, final ShareCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25063")) {
            change.ipc$dispatch("25063", new Object[]{this, path, activity, callback});
            return;
        }
        if (isUccEnabled()) {
            UccService uccService = AliMemberSDK.getService(UccService.class);
            // Success reports source type "1" with the path and the user id. Failure reports the
            // code as a string. The non-UCC branch fails at once with "400".
            uccService.trustLogin(activity, path, new UccCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1959680807);
                    ReportUtil.addClassCallTime(1166148640);
                }

                @Override
                public void onSuccess(String userId, Map map) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "25156")) {
                        change.ipc$dispatch("25156", new Object[]{this, userId, map});
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess("1", path, userId);
                    }
                    AppMonitor.Alarm.commitSuccess("Account", "UCC", "trust_login");
                    trackLoginTaobaoSuccess(activity, "1");
                }

                @Override
                public void onFail(String subCode, int code, String msg) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "25126")) {
                        change.ipc$dispatch("25126", new Object[]{this, subCode, Integer.valueOf(code), msg});
                        return;
                    }
                    String codeStr = String.valueOf(code);
                    if (callback != null) {
                        callback.onFailure(codeStr);
                    }
                    AppMonitor.Alarm.commitFail("Account", "UCC", "trust_login", Integer.toString(code), msg);
                    trackLoginTaobaoFailure(activity, "1", codeStr, msg);
                    CountEvent.Builder builder2 = new CountEvent.Builder("ucc", "login");
                    builder2.putExtra("code", (Object) codeStr);
                    builder2.putExtra("msg", (Object) msg);
                    StatReporter.getInstance().report(builder2.build());
                }
            });
        } else {
            if (callback != null) {
                callback.onFailure("400");
            }
            // The "-200" and "no ucc" counter is reported even when no callback was given.
            CountEvent.Builder builder = new CountEvent.Builder("ucc", "login");
            builder.putExtra("code", (Object) "-200");
            builder.putExtra("msg", (Object) "no ucc");
            StatReporter.getInstance().report(builder.build());
        }
    }

    /**
     * Behaves like loginOrRedirect with redirect forced to true, except that the unbound branch
     * only dispatches the URL and never calls the callback.
     */
    @Override
    public void login(Activity activity, String url, boolean binded, AuthCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25003")) {
            change.ipc$dispatch("25003", new Object[]{this, activity, url, Boolean.valueOf(binded), callback});
        } else if (binded) {
            loginByToken(activity, UTDevice.getUtdid(activity), url, true, callback);
        } else {
            SchemeDispatcher.dispatchUrl(activity, toWindVaneUrl(url, url));
        }
    }

    /**
     * With UCC enabled there is no backend call: utdid is unused, and the original URL is
     * dispatched if requested and then reported as success. Otherwise loadUserInfo exchanges the
     * utdid and URL for a trust-login URL, and each error name chooses how the failure is handled.
     */
    private void loginByToken(final Activity activity, final String utdid, final String url, final boolean redirect, final AuthCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24914")) {
            change.ipc$dispatch("24914", new Object[]{this, activity, utdid, url, Boolean.valueOf(redirect), callback});
        } else if (isUccEnabled()) {
            if (redirect) {
                SchemeDispatcher.dispatchUrl(activity, toWindVaneUrl(url, url));
            }
            if (callback != null) {
                callback.onSuccess(url);
            }
        } else {
            bizService.loadUserInfo(utdid, url, new CallbackAdapter<AccountApi.TrustLoginResult>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1959680806);
                }

                @Override
                public void onSuccess(Call2 call, int code, AccountApi.TrustLoginResult result) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24762")) {
                        change.ipc$dispatch("24762", new Object[]{this, call, Integer.valueOf(code), result});
                        return;
                    }
                    super.onSuccess(call, code, result);
                    if (redirect) {
                        // The host check uses the original URL, but the wrapped value is the
                        // trust-login URL. So if url matches the configured list, the trust URL is
                        // wrapped even when its own host would not match.
                        SchemeDispatcher.dispatchUrl(activity, toWindVaneUrl(url, result.getTrustLoginUrl()));
                    }
                    if (callback != null) {
                        callback.onSuccess(result.getTrustLoginUrl());
                    }
                    trackLoginTaobaoSuccess(activity, "0");
                }

                @Override
                public void onFailure(BusinessException error) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24740")) {
                        change.ipc$dispatch("24740", new Object[]{this, error});
                        return;
                    }
                    super.onFailure(error);
                    String errorName = error.getName();
                    if (StringUtils2.isEqual(errorName, "SNS_RECORD_NOT_FOUND")) {
                        // A missing linked record triggers app-link authorization. A successful
                        // bind retries once through loginWithSession, which has no further
                        // fallback, so there is at most one authorization round. onStart2 and
                        // onFinish3 do nothing here.
                        authorizeTaobaoFallback(activity, new LoginCallback2() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-2057577753);
                                ReportUtil.addClassCallTime(1725422051);
                            }

                            @Override
                            public void onStart2() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "24835")) {
                                    change.ipc$dispatch("24835", new Object[]{this});
                                }
                            }

                            @Override
                            public void onError2(SnsAccount.SnsType type, int code, String msg) {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "24821")) {
                                    change.ipc$dispatch("24821", new Object[]{this, type, Integer.valueOf(code), msg});
                                    return;
                                }
                                if (callback != null) {
                                    callback.onFailure(url);
                                }
                                trackLoginTaobaoFailure(activity, "0", String.valueOf(code), msg);
                                // The message from onError2 is shown to the user as a toast, and
                                // it is the same text that goes to tracking.
                                NaiveToast.makeText(BaseApplication.get(), msg, 2500).show();
                                if (redirect) {
                                    SchemeDispatcher.dispatchUrl(activity, toWindVaneUrl(url, url));
                                }
                            }

                            @Override
                            public void onSuccess3(SnsAccount account) {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "24843")) {
                                    change.ipc$dispatch("24843", new Object[]{this, account});
                                    return;
                                }
                                loginWithSession(activity, utdid, url, redirect, callback);
                            }

                            @Override
                            public void onCancel() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "24810")) {
                                    change.ipc$dispatch("24810", new Object[]{this});
                                    return;
                                }
                                trackLoginTaobaoFailure(activity, "0", String.valueOf(0), "用户取消");
                                if (callback != null) {
                                    callback.onFailure(url);
                                }
                                if (redirect) {
                                    SchemeDispatcher.dispatchUrl(activity, toWindVaneUrl(url, url));
                                }
                            }

                            @Override
                            public void onFinish3() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "24833")) {
                                    change.ipc$dispatch("24833", new Object[]{this});
                                }
                            }
                        });
                        // The return keeps the generic failure handling below from also running;
                        // the outcome is reported through the fallback callback instead.
                        return;
                    }
                    // This case only adds an analytics event and then falls through to the generic
                    // failure handling.
                    if (StringUtils2.isEqual(errorName, "DOWNGRADE_TO_LOGIN")) {
                        AnalyticsTracker.trackEvent(activity, 105869);
                    }
                    if (redirect) {
                        SchemeDispatcher.dispatchUrl(activity, toWindVaneUrl(url, url));
                    }
                    if (callback != null) {
                        callback.onFailure(url);
                    }
                    // The backend error code and error name are recorded as the failure type and
                    // message.
                    trackLoginTaobaoFailure(activity, "0", String.valueOf(error.getCode()), error.getName());
                }
            });
        }
    }

    /**
     * Sends the same request as the backend branch of loginByToken, but a failure never falls
     * back. It dispatches the original URL when asked and reports type "500" with the error
     * message.
     */
    private void loginWithSession(final Activity activity, String utdid, final String url, final boolean redirect, final AuthCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24927")) {
            change.ipc$dispatch("24927", new Object[]{this, activity, utdid, url, Boolean.valueOf(redirect), callback});
        } else {
            bizService.loadUserInfo(utdid, url, new CallbackAdapter<AccountApi.TrustLoginResult>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1959680805);
                }

                @Override
                public void onSuccess(Call2 call, int code, AccountApi.TrustLoginResult result) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24780")) {
                        change.ipc$dispatch("24780", new Object[]{this, call, Integer.valueOf(code), result});
                        return;
                    }
                    super.onSuccess(call, code, result);
                    if (redirect) {
                        SchemeDispatcher.dispatchUrl(activity, toWindVaneUrl(url, result.getTrustLoginUrl()));
                    }
                    if (callback != null) {
                        callback.onSuccess(result.getTrustLoginUrl());
                    }
                    trackLoginTaobaoSuccess(activity, "0");
                }

                @Override
                public void onFailure(BusinessException error) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24774")) {
                        change.ipc$dispatch("24774", new Object[]{this, error});
                        return;
                    }
                    super.onFailure(error);
                    if (redirect) {
                        SchemeDispatcher.dispatchUrl(activity, toWindVaneUrl(url, url));
                    }
                    if (callback != null) {
                        callback.onFailure(url);
                    }
                    trackLoginTaobaoFailure(activity, "0", "500", error.getMessage());
                }
            });
        }
    }

    /**
     * The host activity has to forward its results here so that app-link authorization outcomes
     * reach handleAuthResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24943")) {
            change.ipc$dispatch("24943", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        } else {
            handleAuthResult(requestCode, resultCode, data);
        }
    }

    @Deprecated
    private boolean isWindVaneUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24968")) {
            return ((Boolean) change.ipc$dispatch("24968", new Object[]{this, url})).booleanValue();
        }
        String windvaneCustomerList = OrangeConfig.getInstance().getConfig("WindVane", WINDVANE_CUSTOMER_LIST_KEY, EMPTY_STRING);
        if (AppState.isDebugMode) {
            LogFacade.logLong("TaobaoApi", "TaobaoApi", 3, "isWindVaneUrl windvane_customer_list:" + windvaneCustomerList);
        }
        if (StringUtils2.isEmpty(windvaneCustomerList)) {
            return false;
        }
        String[] clients = windvaneCustomerList.split(";");
        for (String item : clients) {
            if (Uri.parse(url).getHost().contains(item)) {
                return true;
            }
        }
        return false;
    }

    private String toWindVaneUrl(String oldUrl, String source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24940")) {
            return (String) change.ipc$dispatch("24940", new Object[]{this, oldUrl, source});
        }
        return isWindVaneUrl(oldUrl) ? "eleme://windvane?url=" + URLEncoder.encode(source) : source;
    }

    /**
     * The switch is read on every call, so a config change takes effect on the next call. The
     * result is true only when the value equals "ucc" exactly, and any other or missing value
     * selects the older path.
     */
    private boolean isUccEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24960")) {
            return ((Boolean) change.ipc$dispatch("24960", new Object[]{this})).booleanValue();
        }
        String uccSwitch = configService.getConfigOrDefault("android_account", "ucc_switch");
        return StringUtils2.isEqual("ucc", uccSwitch);
    }

    /**
     * Called from onAuthSuccess. It records the same outcome twice, once as a UT custom event with
     * its spm and once through AnalyticsTracker.
     */
    private void trackCallTaobaoSuccess(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25061")) {
            change.ipc$dispatch("25061", new Object[]{this, activity});
            return;
        }
        Map<String, String> properties = new HashMap(2);
        properties.put("spm", "a2141.7631823.callTaobao.1");
        UTTrackerUtil.trackCustomEvent("Successfully_CallTaobao", properties);
        AnalyticsTracker.trackEvent(activity, 107036);
    }

    /**
     * Checks installation at report time. If the app is missing, both the type and the message are
     * overwritten to the not-installed values, whatever the caller passed; for example, "-2" from
     * onAuthFailure becomes "-100".
     */
    private void trackCallTaobaoFailure(Activity activity, String errorType, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25051")) {
            change.ipc$dispatch("25051", new Object[]{this, activity, errorType, errorMsg});
            return;
        }
        boolean isTaobaoInstalled = isTaobaoInstalled();
        if (!isTaobaoInstalled) {
            errorType = "-100";
        }
        if (!isTaobaoInstalled) {
            errorMsg = "未安装淘宝";
        }
        Map<String, String> properties = new HashMap(4);
        properties.put("spm", "a2141.7631823.callTaobao.2");
        properties.put("type", errorType);
        properties.put("errorMsg", errorMsg);
        UTTrackerUtil.trackCustomEvent("Failed_CallTaobao", properties);
        Map<String, Object> map = new HashMap(3);
        map.put("type", errorType);
        map.put("errorMsg", errorMsg);
        AnalyticsTracker.trackEvent(activity, 107035, map);
    }

    /**
     * Records a successful bind through both UccService and bindAccount, sending it to the UT and
     * AnalyticsTracker sinks.
     */
    private void trackBindTaobaoSuccess(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25045")) {
            change.ipc$dispatch("25045", new Object[]{this, activity});
            return;
        }
        Map<String, String> properties = new HashMap(2);
        properties.put("spm", "a2141.7631823.bindTaobao.1");
        UTTrackerUtil.trackCustomEvent("Successfully_BindTaobao", properties);
        AnalyticsTracker.trackEvent(activity, 107034);
    }

    /**
     * Records a failed bind to both sinks, using the caller's type and message unchanged.
     */
    private void trackBindTaobaoFailure(Activity activity, String errorType, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25040")) {
            change.ipc$dispatch("25040", new Object[]{this, activity, errorType, errorMsg});
            return;
        }
        Map<String, String> properties = new HashMap(3);
        properties.put("spm", "a2141.7631823.bindTaobao.2");
        properties.put("type", errorType);
        properties.put("errorMsg", errorMsg);
        UTTrackerUtil.trackCustomEvent("Failed_BindTaobao", properties);
        Map<String, Object> map = new HashMap(3);
        map.put("type", errorType);
        map.put("errorMsg", errorMsg);
        AnalyticsTracker.trackEvent(activity, 107033, map);
    }

    /**
     * sdkType is "1" for the UccService trust login and "0" for the backend loadUserInfo flows.
     */
    private void trackLoginTaobaoSuccess(Activity activity, String sdkType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25038")) {
            change.ipc$dispatch("25038", new Object[]{this, activity, sdkType});
            return;
        }
        Map<String, String> properties = new HashMap(2);
        properties.put("spm", "a2141.7631823.login_Taobao.1");
        properties.put("sdkType", sdkType);
        UTTrackerUtil.trackCustomEvent("Successfully_LoginTaobao", properties);
        AnalyticsTracker.trackEvent(activity, 107032, "sdkType", sdkType);
    }

    /**
     * Sends the same type, message and sdkType to both sinks; the UT event also carries the spm.
     */
    private void trackLoginTaobaoFailure(Activity activity, String sdkType, String errorType, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25030")) {
            change.ipc$dispatch("25030", new Object[]{this, activity, sdkType, errorType, errorMsg});
            return;
        }
        Map<String, String> properties = new HashMap(4);
        properties.put("spm", "a2141.7631823.login_Taobao.2");
        properties.put("sdkType", sdkType);
        properties.put("type", errorType);
        properties.put("errorMsg", errorMsg);
        UTTrackerUtil.trackCustomEvent("Failed_LoginTaobao", properties);
        Map<String, Object> map = new HashMap(3);
        map.put("type", errorType);
        map.put("errorMsg", errorMsg);
        map.put("sdkType", sdkType);
        AnalyticsTracker.trackEvent(activity, 107031, map);
    }

    /**
     * The three app-link authorization outcomes that handleAuthResult maps from result codes -2,
     * -1 and 0.
     */
    public interface TaobaoAuthListener {
        void onAuthFailure();

        void onAuthSuccess(String str);

        void onAuthCancel();
    }

    /**
     * Kept as an inner class so that it can reach the outer bizService and tracking helpers. It
     * holds its activity until authListener is replaced by a newer authorization.
     */
    public class TaobaoAuthCallback implements TaobaoAuthListener {
        private static transient IpChange $ipChange;
        private Activity activity;
        private final LoginCallback2 callback;

        static {
            ReportUtil.addClassCallTime(-1775878889);
            ReportUtil.addClassCallTime(-867403096);
        }

        public TaobaoAuthCallback(Activity activity, LoginCallback2 callback) {
            this.activity = activity;
            this.callback = callback;
        }

        /**
         * Tracking of the app call's success runs right after the bind request starts, before the
         * bind result is known.
         */
        @Override
        public void onAuthSuccess(String code) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25352")) {
                change.ipc$dispatch("25352", new Object[]{this, code});
                return;
            }
            loginWithAuthCode(code, callback);
            trackCallTaobaoSuccess(activity);
        }

        @Override
        public void onAuthFailure() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25369")) {
                change.ipc$dispatch("25369", new Object[]{this});
                return;
            }
            // The tracked type is "-2", the string form of RESULT_FAILED.
            trackCallTaobaoFailure(activity, String.valueOf(LoginEntry.RESULT_FAILED), "授权失败");
            if (callback != null) {
                callback.onError2(SnsAccount.SnsType.TAOBAO, 500, LoginEntry.TAOBAO_LOGIN_FAILED_MSG);
                callback.onFinish3();
            }
        }

        @Override
        public void onAuthCancel() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25348")) {
                change.ipc$dispatch("25348", new Object[]{this});
                return;
            }
            // The tracked type is "0", and the callback receives onCancel rather than onError2.
            trackCallTaobaoFailure(activity, String.valueOf(LoginEntry.RESULT_CANCELED), "用户取消");
            if (callback != null) {
                callback.onCancel();
                callback.onFinish3();
            }
        }

        /**
         * Exchanges the authorization code for a linked account by calling bindAccount. onStart2
         * is called again here, so a callback coming from authorizeTaobao sees it twice. Success
         * and failure do not call onFinish3 themselves; that is left to onFinish.
         */
        public void loginWithAuthCode(String code, final LoginCallback2 callback) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25342")) {
                change.ipc$dispatch("25342", new Object[]{this, code, callback});
                return;
            }
            CallbackAdapter<SnsAccount> listener = new CallbackAdapter<SnsAccount>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1517594652);
                }

                @Override
                public void onSuccess(Call2 call, int code, SnsAccount result) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "25203")) {
                        change.ipc$dispatch("25203", new Object[]{this, call, Integer.valueOf(code), result});
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess3(result);
                    }
                    // Bind success is tracked even when no callback was given.
                    trackBindTaobaoSuccess(activity);
                }

                @Override
                public void onFailure(BusinessException error) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "25170")) {
                        change.ipc$dispatch("25170", new Object[]{this, error});
                        return;
                    }
                    if (callback != null) {
                        callback.onError2(SnsAccount.SnsType.TAOBAO, 500, error.getMessage());
                    }
                    trackBindTaobaoFailure(activity, "500", error.getMessage());
                }

                @Override
                public void onFinish(Call2 call2) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "25195")) {
                        change.ipc$dispatch("25195", new Object[]{this, call2});
                        return;
                    }
                    if (callback != null) {
                        callback.onFinish3();
                    }
                }
            };
            if (callback != null) {
                callback.onStart2();
            }
            // The authorization code taken from the result intent is the credential sent to the
            // backend, along with the device id and app UUID.
            bizService.bindAccount(5, code, null, null, RiskTracker.getDeviceId(BaseApplication.get()), Device.getAppUUID(), listener);
        }
    }
}
